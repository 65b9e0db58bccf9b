/*
 * Shows a login or a registration form in one screen, chosen by the "flag" extra of the launching
 * intent, and sends the server calls as RegisterRequest runnables posted on the handler field.
 * Each server reply comes back through handlerResonse, which reads the JSON status and turns it
 * into messages for DelayHandler and register_succ. Those handlers post the next request, update
 * the form, save the user through GetUserInfo and GetUserInfo_sqlite, and close the activity.
 * Fields such as Anumber, pwd, login_number, User_login_pwd, User_Id, register_flag and
 * login_flag_hm carry state between the click handlers, text watchers and reply parsing. A shell
 * command runs on entry, and a variant of it runs on each exit path.
 */
package com.ixsario.android.recommend.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.talrafen.android.util.HandlerUtil;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.util.GetUserInfo;
import com.ixsario.android.recommend.util.GetUserInfo_sqlite;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the tab, login and exit buttons, and RegisterResponse so that
 * RegisterRequest can hand the server reply back to handlerResonse.
 */
public class RegisterorLoginActivity extends Activity implements OnClickListener,RegisterResponse
{
	
	
	private GetUserInfo_sqlite getuserinfo_sqlite;
	/**
	 * Confirmation password from the registration form; after the registration reply it becomes
	 * the password of the follow-up login request.
	 */
	String su_user_pwd=null;
	private TextView account_number= null;
	
	/**
	 * Request body for the account-name request sent on MSG_GETUSER; this class sets none of its
	 * fields.
	 */
	private UserInfo userInfo = new UserInfo();
	/**
	 * Account name that a login from the button must equal; it is set from the last stored user,
	 * from the account text watcher, or from a first-time login.
	 */
	private String login_number=null;
	EditText user_account_number = null;
	EditText sure_userpwd = null;
	private Button register_btn = null;
	private Button IxsarioLogin = null;
	private Button official_btn = null;
	private View registerlogin_btn = null;
	private CheckBox choose_pwd = null;
	private CheckBox choose_Login = null;
	/**
	 * Mirror the two checkboxes; after a login succeeds they decide which remember flags are
	 * saved.
	 */
	boolean choose_Login_flag;
	boolean choose_pwd_flag;
	/**
	 * Replaced with a new Handler before most requests; every RegisterRequest runnable is posted
	 * on it, so it must be assigned before any message that posts through it.
	 */
	private Handler handler = null;
	private DelayHandler dhandler = new DelayHandler();
	private register_succ RegisterSu = new register_succ();
	private String ACTIVITY = "LoginActivity";
	/**
	 * Credentials for the login request built in onClick or in handlerResonse; set to null once an
	 * auto-login has been saved.
	 */
	private UserInfo userinfo = null;
	private String pwd;
	private String User_Id = null;
	private String User_name = null;
	/**
	 * Password stored for the account; the login button compares the typed password with it.
	 */
	private String User_login_pwd = null;
	private boolean succeed = false;
	private boolean swiths = false;
	
	private UserInfoTable userinfotable;
	/**
	 * Flag value sent with every registration request.
	 */
	private String re_flag = "1";
	/**
	 * Match marker for the account text watcher: 0 means no stored user matched the typed name, 1
	 * means one did.
	 */
	private int i = 0;
	/**
	 * Each of these focus flags is set when its field gains focus; dispatchKeyEvent clears one
	 * flag per ENTER or DPAD key.
	 */
	private boolean ed_userpwd_key;
	private boolean re_sure_userpwd_key;
	private boolean mobile_number_key;
	/**
	 * Stored users loaded in login_init; the account text watcher searches them by name.
	 */
	private ArrayList<UserInfoTable> list_user_name = new ArrayList<UserInfoTable>();
	/**
	 * True from the moment a registration request is posted until register_succ runs, so that a
	 * reply carrying gameMoney is treated as registration rather than login.
	 */
	private boolean register_flag =false;  
	/**
	 * Set once the login button sends a request, so that the next gameMoney reply becomes a
	 * LOG_SUCC message instead of an auto-login.
	 */
	private boolean login_flag_hm =false;
	/**
	 * Non-null only when the intent's FromAppdetailActivity extra equals "AppdetailActivity"; the
	 * exit paths then just finish instead of opening TvLauncherActivity or returning a result.
	 */
	private String From_AppdtailActivity;
	private String Anumber;
	private boolean user_account_number_key;
	private boolean sure_userpwd_key;
	private String user_pwd;
	
	/**
	 * Message codes dispatched by DelayHandler and register_succ; the text watchers also send the
	 * literal 100 for the stored-user lookup.
	 */
	public static final int MSG_WHAT=69906;//消息类型（登录）
	public static final int MSG_GETUSER=69923;//消息类型（获取用户名称）
	public static final int MSG_USER = 69922;
	public static final int LOG_SUCC=69938;//登录成功
	public static final int REG_SUCC = 69954;//注册成功
	public static final int LOG_SUCC_AUTO=69924;//自动登录
	/**
	 * Interval in milliseconds at which cRun reposts itself.
	 */
	public static final int DELAY_TIME = 1000;
	public static final int REGISTER_SU = 69970;	
	/**
	 * Request type passed to every RegisterRequest and returned by getType.
	 */
	public static final int USERINFO = 0x00000001;	
	
	@Override
		protected void onCreate(Bundle savedInstanceState) 
	{
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerorlogin);
		excute("/system/bin/xc_cmd 2 0");
		Intent intent = getIntent();
		// Without a flag extra, init never runs and no button gets a listener.
		if(intent != null && intent.getExtra("flag") != null)
		{
			Log.e("intent.getExtra(FromAppdetailActivity)=",""+intent.getExtra("FromAppdetailActivity"));
			init();
			if(intent.getExtra("FromAppdetailActivity") !=null && intent.getExtra("FromAppdetailActivity").equals("AppdetailActivity"))
			{
				From_AppdtailActivity=(String) intent.getExtra("FromAppdetailActivity");
			}
			// Any flag value other than "login" or "register" leaves both forms without their
			// listeners after init.
			if(intent.getExtra("flag").equals("login"))
			{
				loginevent();
			}
			else if(intent.getExtra("flag").equals("register"))
			{
				
				registerevent();
			}
		}
	}

	/**
	 * Binds the two tab buttons and creates the login UserInfo; loginevent and registerevent use
	 * these buttons, so this must run first.
	 */
	private void init() {
		IxsarioLogin = (Button) findViewById(R.id.ixsario_login);
		IxsarioLogin.setOnClickListener(this);
		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
		registerlogin_btn = findViewById(R.id.registerlogin_btn);
		userinfo = new UserInfo();
	}
	/**
	 * Selects the login tab, shows the re_space01 panel and hides re_space02, then wires the login
	 * form through login_init.
	 */
	private void loginevent()
	{
		IxsarioLogin.setSelected(true);
		IxsarioLogin.requestFocus();
		IxsarioLogin.setFocusableInTouchMode(true);
		findViewById(R.id.re_space01).setVisibility(View.VISIBLE);
		findViewById(R.id.re_space02).setVisibility(View.INVISIBLE);
		login_init();
	}
	/**
	 * Shows the registration panel and asks the server for a new account name right away.
	 * MSG_GETUSER posts a RegisterRequest, and a reply without gameMoney comes back as REG_SUCC,
	 * which writes the userName into account_number.
	 */
	private void registerevent()
	{
		Log.e("1","1");
		register_btn.setSelected(true);
		Log.e("2","2");
		findViewById(R.id.re_space01).setVisibility(View.INVISIBLE);
		findViewById(R.id.re_space02).setVisibility(View.VISIBLE);
		Log.e("3","3");
		account_number =(TextView)findViewById(R.id.account_number_text);
		register_init();
		// Created before MSG_GETUSER is sent, because DelayHandler posts the request on this
		// handler.
		handler = new Handler();
		dhandler.sendEmptyMessage(MSG_GETUSER);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		// Switching tabs clears the selected and pressed state of the other tab, then sets up the
		// chosen form again.
		case R.id.register_btn:
			register_btn.setSelected(true);
			IxsarioLogin.setSelected(false);
			
			IxsarioLogin.setPressed(false);
			registerevent();
			break;
			case R.id.ixsario_login:
			IxsarioLogin.setSelected(true);
			register_btn.setSelected(false);
			register_btn.setPressed(false);
			loginevent();//调用登录界面
			break;
		case R.id.su_login://登录用户 取出复选框中已存用户信息登录
			// Reads Anumber and pwd from the fields only if the text watchers have not already
			// filled them.
			if(Anumber==null)
			Anumber=user_account_number.getText().toString().trim();//输入的用户名
			if(pwd==null)
			pwd=sure_userpwd.getText().toString().trim();//输入的密码
		 	// Looks up a stored account with the typed name; the result picks between the
		 	// known-user and first-login paths.
		 	UserInfoTable us =GetUserInfo_sqlite.GetAllUserInfo_query(Anumber);//从数据库里取出用户名
			if(us !=null)	
			{
				// Takes the password from the database only when neither the last-user load nor
				// the text watcher has set one.
				if(User_login_pwd==null && us!=null)
				{
				   User_login_pwd = us.getPassword();
				}
				if(Anumber !=null&& Anumber.length()>0){
				if (pwd !=null && pwd.length()>0 )
				{
					// The request goes out only when the name equals login_number and the password
					// equals the stored one. For example, stored "abc123" and typed "abc123" send
					// MSG_WHAT, while typed "abc124" only shows pwd_wrong. If the password matches
					// but the name differs from login_number, neither branch runs and nothing is
					// shown.
					if(User_login_pwd !=null && Anumber.equals(login_number) && pwd.equals(User_login_pwd)){

						 userinfo.setUsername(Anumber);
						 userinfo.setPassword(pwd);
						 userinfo.setUserID(us.getUserID());
						 handler = new Handler();
						 dhandler.sendEmptyMessage(MSG_WHAT);
						 login_flag_hm =true;	 
					}
					else if (pwd !=null && !pwd.equals(User_login_pwd))
					{
						ToastPrompt(R.string.pwd_wrong);
					}
					 }
				else {			
					ToastPrompt(R.string.limit_pwd);
				}
				}
				else {
					
					ToastPrompt(R.string.account_empty);
			    } 
			}else {
				// For an account not stored locally, the server decides: a reply with status 603
				// later shows pwd_wrong through LOG_SUCC.
				if(Anumber==null || Anumber.length()<1)
				{
					ToastPrompt(R.string.account_empty);
					break;
				}
				if(pwd==null || pwd.length()<1)
				{
					ToastPrompt(R.string.limit_pwd);
					break;
				}
				userinfo.setUsername(Anumber);
				userinfo.setPassword(pwd);
				userinfo.setUserID("");
				 // Copies the typed values here so that a successful LOG_SUCC saves this name and
				 // password.
				 login_number=Anumber;
				 User_login_pwd=pwd;
				 handler = new Handler();
				 dhandler.sendEmptyMessage(MSG_WHAT);
				 login_flag_hm =true;
			}
	    	
		 	break;
		// Runs the exit shell command. Opened from the launcher, it starts TvLauncherActivity;
		// opened from the app-detail screen, it only finishes.
		case R.id.exit_login://取消登录
			excute("/system/bin/xc_cmd 2 1");
			
			if(From_AppdtailActivity==null)
			{
				finish();
				Intent intent = new Intent(RegisterorLoginActivity.this, TvLauncherActivity.class);
				startActivity(intent);
			}
			else {
				
				finish();
			}
		break;
		
		}
	}
	
	/*
	 * 注册界面 注册后返回登录
	 *  @param username 用户名
	 *  @param password 用户密码
	 */
	private void Register(String username,String password)//注册
	{
		// Builds a local UserInfo, which hides the field of the same name, and posts a
		// registration RegisterRequest; the reply arrives in handlerResonse. The caller passes
		// User_name, which is null until the account-name reply has set it.
		UserInfo userinfo = new UserInfo();
		userinfo.setUsername(username);
		userinfo.setPassword(password);
		userinfo.setFlag(re_flag);
		handler.post(
				new RegisterRequest(this,this,userinfo,USERINFO)
	);
	}

	/**
	 * Branches on the reply status. A 200 reply whose data has gameMoney ends a login or
	 * registration; a 200 reply without gameMoney carries a new account name; 602 asks for another
	 * name; 603 reports a failed login. Other statuses and a null reply send nothing.
	 */
	public void handlerResonse(Runnable run,Object obj) 
	{
		
			Message msg = new Message();
			Bundle b = new Bundle();
			if(obj !=null){
				Log.e("6",obj+"6");
				try {
					// Turns the reply object into a string by concatenation and parses it; a parse
					// error ends up in the catch below.
					JSONObject jsb =new JSONObject(obj+"");
					String str = jsb.getString("status");
					if( str.equals("200")&&jsb!=null){
					if(jsb.has("data") && jsb.getJSONObject("data") !=null)
				   {
						  if(jsb.getJSONObject("data").has("gameMoney") && jsb.getJSONObject("data").getString("gameMoney") !=null )//返回登录成功后信息
						  {
							  // Second registration reply: it stores the new ID, fills userinfo
							  // with User_name and su_user_pwd, and sends REGISTER_SU.
							  // register_succ then posts a login, and because login_flag_hm is
							  // still false, that reply lands in the LOG_SUCC_AUTO branch.
							  if(register_flag)
							  {
								  //用户注册登录
									if(jsb.getJSONObject("data").getString("id") !=null){
									    // getString throws JSONException when "id" is missing,
									    // which ends in the catch.
									    User_Id = jsb.getJSONObject("data").getString("id");//注册第二次返回用户ID
									    userinfo.setUsername(User_name);
									    userinfo.setPassword(su_user_pwd);
									    userinfo.setUserID(User_Id);
										 handler = new Handler();
										 RegisterSu.sendEmptyMessage(REGISTER_SU);
								   }
							  }
							  else
								  if(login_flag_hm)
								  {
										// Login accepted: the server ID goes into User_Id so that
										// LOG_SUCC can save it.
										b.putBoolean("Login",true);
										msg.setData(b);
										msg.what = LOG_SUCC;	
										User_Id = jsb.getJSONObject("data").getString("id");  //登录第二次注册返回ID
										dhandler.sendMessage(msg);
									
								  }
								  else if(!register_flag&& !login_flag_hm ){
									  
						     dhandler.sendEmptyMessage(LOG_SUCC_AUTO);
							
						   }
						  }
						  else{
						 	 // A reply without gameMoney carries the generated account name, which
						 	 // REG_SUCC puts into the registration form.
						 	 User_name = jsb.getJSONObject("data").getString("userName");
						 	 b.putString("Uname",User_name);
							 msg.setData(b);
							 msg.what = REG_SUCC;
							 dhandler.sendMessage(msg);
						  }
				   }
			}else if( str.equals("602")&&jsb!=null)
			{
				// Status 602: shows alreadyRegister and requests a fresh name through MSG_GETUSER,
				// which runs on a new handler.
				ToastPrompt(R.string.alreadyRegister);
				//Already bound user name
				handler = new Handler();
				dhandler.sendEmptyMessage(MSG_GETUSER);
				
			}
			else if( str.equals("603")&&jsb!=null)
			{
				
				//password wrong
				b.putBoolean("Login",false);
				// Status 603 becomes LOG_SUCC with Login set to false, so DelayHandler shows
				// pwd_wrong.
				msg.setData(b);
				msg.what = LOG_SUCC;		
				dhandler.sendMessage(msg);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		}
	}
	
	/**
	 * Runs the UI-side steps on the thread that created the activity. The default constructor
	 * binds it to that thread's looper, so the toasts and view updates below happen there.
	 */
	private class DelayHandler extends Handler
	{
		public void handleMessage(Message msg)
		{
			Log.i("handleMessage","handleMessage");
			// Message 100 comes from the account text watcher. With a matched user it fills the
			// password field. Without one it queries the database for Anumber and, if the account
			// is found, loads its password, name and ID without filling the field.
			if(msg.what == 100)
			{
				UserInfoTable user = (UserInfoTable) msg.obj;
				if(user !=null)
				{
					sure_userpwd.setText(User_login_pwd);
					flag=true;
					
				}else if(user ==null )
				{
					UserInfoTable us = GetUserInfo_sqlite.GetAllUserInfo_query(Anumber);
					if(us !=null)
					{
						User_login_pwd=us.getPassword();
						login_number=us.getUsername();
						User_Id = us.getUserID();
						flag = true;
					}
				}
			}
			// Auto-login after registration: saves userinfo with both remember flags "1" to
			// GetUserInfo and to the sqlite table, then returns a result through start_Activity,
			// or sets LoginInChange and finishes when opened from the app-detail screen.
			if(msg.what == LOG_SUCC_AUTO){//自动登录
						 ToastPrompt(R.string.registerlogin_prompt);//登录成功
						 new GetUserInfo();
						 GetUserInfo.limit();
						 GetUserInfo.saveUserInfo(userinfo.getUsername(),userinfo.getPassword(),userinfo.getUserID(),"1","1");
						 userinfotable = new UserInfoTable();
						 userinfotable.setUsername(userinfo.getUsername());
						 userinfotable.setUserID(userinfo.getUserID());
						 userinfotable.setPassword(userinfo.getPassword());
						 userinfotable.setFlag("1");
						 userinfotable.setFlag_go_login("1");
						 userinfotable.setFlag_pwd("1");
						 GetUserInfo_sqlite.saveUserInfo(userinfotable);
						 userinfo=null;
						if(From_AppdtailActivity == null ){
							Log.e("App","login in recommend");
							start_Activity(userinfotable);
						}else {
				
							LauncherApplication.LoginInChange = true;
							finish();
						}
						
					}
		// Posts a runnable that posts the login request tagged with ACTIVITY, so the request runs
		// after the messages already queued ahead of it.
		if (msg.what == MSG_WHAT){//发送用户数据
			handler.post(new Runnable(){
				@Override
				public void run()
				{
					handler.post(new RegisterRequest(RegisterorLoginActivity.this,RegisterorLoginActivity.this,userinfo,USERINFO,ACTIVITY));
				}
			});
		}
		else if(msg.what == MSG_GETUSER){
			handler.post(new Runnable(){
				@Override
				public void run()
				{
					handler.post( new Runnable() 
					{	public void run()
						{
							handler.post(new RegisterRequest(RegisterorLoginActivity.this,RegisterorLoginActivity.this,userInfo,USERINFO));
						}
					});
				}
			});
		}
		else if(msg.what == LOG_SUCC ){//登录成功
			Bundle b = msg.getData();
			// Writes the shared flag field; the local flag in dispatchKeyEvent hides it.
			flag = b.getBoolean("Login");
			if(flag){
				ToastPrompt(R.string.login_prompt);//登录成功
				succeed =true;
				// swiths is never set true here, so every successful login rebuilds userinfotable
				// from login_number, User_Id and User_login_pwd.
				if(succeed && swiths==false)
				{
					userinfotable = new UserInfoTable();
					userinfotable.setUsername(login_number);
					userinfotable.setUserID(User_Id);
					userinfotable.setPassword(User_login_pwd);
					userinfotable.setFlag("1");
				}
				// Maps the checkboxes to stored flags. Auto-login checked gives go_login "1" and
				// pwd "1"; only remember-password gives pwd "1" and go_login "-1"; neither gives
				// "-1" for both.
				if(choose_Login_flag){
					userinfotable.setFlag_go_login("1");
					userinfotable.setFlag_pwd("1");
					}
				else if(!choose_Login_flag && choose_pwd_flag){
					userinfotable.setFlag_pwd("1");
					userinfotable.setFlag_go_login("-1");
				}
				else if(!choose_Login_flag && !choose_pwd_flag){
					userinfotable.setFlag_go_login("-1");
					userinfotable.setFlag_pwd("-1");
				}
				GetUserInfo_sqlite.saveUserInfo(userinfotable);
				// The last GetUserInfo argument is "1" only when auto-login was checked, otherwise
				// "-1".
				if(choose_Login_flag)
				{	
					new GetUserInfo();
					 GetUserInfo.limit();
					 GetUserInfo.saveUserInfo(login_number,User_login_pwd,User_Id,"1","1");//保存用户配置数据
				}
				else  
					{GetUserInfo.saveUserInfo(login_number,User_login_pwd,User_Id,"1","-1");//保存用户配置数据
				} 
				if(From_AppdtailActivity == null ){
					Log.e("App","login in recommend");
					start_Activity(userinfotable);
				}else {
					Log.e("App1","login in appdetail");
					LauncherApplication.LoginInChange = true;
					finish();
				}
				
			}else{
				 ToastPrompt(R.string.pwd_wrong);
			}
		}else if(msg.what ==REG_SUCC){//注册成功 第一次返回的用户数据
			Bundle b= msg.getData();
			// Puts the name into the form only when it is non-empty.
			if(b.getString("Uname") != null && b.getString("Uname").length()>0){
				String accoutname = b.getString("Uname");
				account_number.setText(accoutname);
			}
		}
	}
    }
	/**
	 * Handles REGISTER_SU. It clears register_flag before posting the login request, so the reply
	 * to that request is not taken as another registration.
	 */
	public class register_succ extends Handler 
	{
		public void handleMessage(Message msg) 
		{
			if(msg.what == REGISTER_SU)//第二次请求注册后 使用用户名称 ID 玩家rId等数据登录成功
			   {
				 register_flag=false;
				handler.post( new Runnable() 
					{	
					public void run()
					{
						handler.post(new RegisterRequest(RegisterorLoginActivity.this,RegisterorLoginActivity.this,userinfo,USERINFO,ACTIVITY));
					}
					});
			   }
			 }
		}

	/**
	 * Returns USERINFO for any non-null UserInfo and -1 for null, since instanceof is false for
	 * null.
	 */
	public static int getType(UserInfo type)
	{
		return (type instanceof UserInfo) ? USERINFO : -1;
	}
	/**
	 * Logout replies get no handling in this screen.
	 */
	public void handlerResonse_Logout(Runnable run, Object object) 
	{
		
		
	}
	

	
	 
	/**
	 * Wires the login form. It pre-fills the name from the last stored user, fills the password
	 * when that user's pwd flag is "1", and checks both boxes when its go_login flag is "1".
	 */
	private void login_init(){
		findViewById(R.id.su_login).setOnClickListener(this);
		list_user_name =GetUserInfo_sqlite.GetAllUserInfo_pwd_flag();
		user_account_number = (EditText) findViewById(R.id.account_number_edittext);
		sure_userpwd = (EditText) findViewById(R.id.supwd_number_edittext);
		choose_pwd = (CheckBox) findViewById(R.id.choose_password);
		choose_Login = (CheckBox) findViewById(R.id.choose_login);
		userinfotable =GetUserInfo_sqlite.GetAllUserInfo_LastUser();
		findViewById(R.id.exit_login).setOnClickListener(this);
		if(userinfotable !=null){
			login_number =userinfotable.getUsername();
			User_Id = userinfotable.getUserID();
			User_login_pwd = userinfotable.getPassword();
			user_account_number.setText(login_number);
			if(userinfotable.getFlag_pwd() !=null && userinfotable.getFlag_pwd().equals("1"))
			{
				sure_userpwd.setText(User_login_pwd);
				choose_pwd.setChecked(true);
				choose_pwd_flag = true;
			}
			if(userinfotable.getFlag_go_login() !=null && userinfotable.getFlag_go_login().equals("1"))
			{
				choose_Login.setChecked(true);
				choose_Login_flag = true;
				choose_pwd.setChecked(true);
				choose_pwd_flag =true;
			}
    	}
		// Checking auto-login also checks remember-password. Unchecking it calls
		// choose_pwd.setChecked(false), whose own listener then clears choose_pwd_flag when that
		// box was checked.
		choose_Login.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener() 
		{          
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) 
			{         
				if (isCheck) 
				{          
					choose_Login_flag = true;
					choose_pwd_flag = true;
					choose_Login.setChecked(true);             
					choose_pwd.setChecked(true);   
				}              
				else
				{   
					choose_Login_flag = false;
					choose_Login.setChecked(false);
					choose_pwd.setChecked(false);
				}          
			}      
		}); 
		// Unchecking remember-password also unchecks auto-login, because auto-login depends on a
		// saved password.
		choose_pwd.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener() 
		{          
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) 
			{          
				if (isCheck) 
				{       
					choose_pwd_flag = true;
					choose_pwd.setChecked(true);   			
				}              
				else
				{    
					choose_pwd_flag = false;
					choose_pwd.setChecked(false);
					choose_Login_flag = false;
					choose_Login.setChecked(false);
				}                
			}      
		});	
		
		user_account_number.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					user_account_number_key =true;
				}
			}
		});
		// Caps the account name at 12 characters. When temp is longer than 12, the last character
		// is deleted. That delete runs this watcher again, and with isEdit already false, its
		// onTextChanged shows BeyondLimit.
		user_account_number.addTextChangedListener(new TextWatcher() 
		{          
			private CharSequence temp;//监听前的文本   
			private boolean isEdit=true;//是否在进行编辑
			private String jj= null;
			
			
			@Override      
			public void onTextChanged(CharSequence s, int start, int before, int count) {   
				 user_account_number.getText().toString();	
				 if(!isEdit)
				{
					ToastPrompt(R.string.BeyondLimit);         		
				 }
			}

			@Override      
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
				{     
					jj=user_account_number.getText().toString();
					temp=s;      
			    } 
			@Override      
			public void afterTextChanged(Editable s) {          
				
				// Reset on each edit so that a match from an earlier edit does not suppress the
				// null lookup below.
				i=0;
				if(temp.length() > 12)
				{              
					isEdit = false;         		
					s.delete(temp.length()-1,temp.length());   
					
					Anumber=user_account_number.getText().toString().trim();//输入的用户名
					
					// For each stored user whose name equals the typed name, this copies the
					// password and ID and sends message 100 with that user. If none matched, it
					// sends 100 with null so that DelayHandler can try the database.
					if(list_user_name !=null)           	 
	              			{                   
	              			 for (UserInfoTable userinfo : list_user_name)             	   
	              				{                     
	              					//取出用户数据库里的用户名进行对比
	              					if(userinfo.getUsername().equals(Anumber))	
	              					{   	                    		 
	              						       
	              						       i=1;
	              						       User_login_pwd=userinfo.getPassword();//数据库中存在该用户 取出密码
	              						       login_number=Anumber;//用户名称
	              						       User_Id = userinfo.getUserID();//用户ID
	              						       
											   Message msg = HandlerUtil.obtainMessage(100);
											   msg.obj = userinfo;
												dhandler.sendMessage(msg);
	              							}
	              					}
	              				}
					if(i==0){
						
							Message msg = HandlerUtil.obtainMessage(100);
							msg.obj = null;
							dhandler.sendMessage(msg);
								
							}
	            			}	          		
				else if(temp.length () <= 12)          			
				{             
					isEdit = true;         		
		  				Anumber= user_account_number.getText().toString().trim();//输入的用户名
		  				// In this branch login_number follows the typed text, so the name check on
		  				// the login button compares against the latest input.
		  				login_number = Anumber;
						 if(list_user_name !=null)           	 
			            	{                 
							 for (UserInfoTable userinfo : list_user_name)             	  
							 	{                    
								 	 if(userinfo.getUsername().equals(Anumber))	
								 	 {                    		           	 
                    		              i=1;
                    		              User_login_pwd=userinfo.getPassword();
								          User_Id = userinfo.getUserID();
								          
								          
								          Message msg = HandlerUtil.obtainMessage(100);
								          msg.obj = userinfo;
								          dhandler.sendMessage(msg);
								 
								 	    }               		   
							    }    
						    } 
					    if(i==0){
								
							Message msg = HandlerUtil.obtainMessage(100);
							msg.obj = null;
							dhandler.sendMessage(msg);
								
							}
		           } 
			}
			});
		
		sure_userpwd.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					sure_userpwd_key =true;
				}
			}
		});
		// Applies the same 12-character cap to the password; pwd is updated only while the length
		// stays at 12 or below.
		sure_userpwd.addTextChangedListener (new TextWatcher() {          
			private CharSequence temp;//监听前的文本   
			private boolean isEdit=true;//是否在进行编辑
			
			@Override      
			public void onTextChanged(CharSequence s, int start, int before, int count) {   
				 if(!isEdit)
				{
					ToastPrompt(R.string.BeyondLimit);          		
				}
			}

			@Override      
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
				{     
					temp=s;      
			    } 
			@Override      
			public void afterTextChanged(Editable s) {   
			
			if(temp.length() > 12)
			{
				isEdit = false;         		
				s.delete(temp.length()-1,temp.length());       		
			}    
			else
			{        
				pwd=sure_userpwd.getText().toString().trim();//输入的密码    		
			}
			}
		});
		 }
	/**
	 * Wires the registration form; its three fields are locals captured by the listeners below.
	 */
	private void register_init(){
		Log.e("4","4");
		  EditText ed_userpwd = (EditText) findViewById(R.id.setpwd_number_edittext);
		  EditText re_sure_userpwd = (EditText) findViewById(R.id.resupwd_number_edittext);
		  EditText mobile_number = (EditText) findViewById(R.id.mobile_number_edittext);
		  ed_userpwd.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					 ed_userpwd_key =true;
				}
			  }
		  });
		  re_sure_userpwd.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus)
					{
						re_sure_userpwd_key =true;
					}
				}
			});
		  mobile_number.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus)
					{
						mobile_number_key =true;
					}
				}
			});
		  // Checks run in this order: password empty, confirmation empty, mismatch, mobile over 11
		  // characters, then mobile format and password length. For example, "abc12" twice with no
		  // mobile shows limit_pwd, while "abc123" twice sends Register. The mobile number is
		  // checked but not put into the request.
		  findViewById(R.id.su_register).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					   user_pwd = ed_userpwd.getText().toString().trim();
					   su_user_pwd = re_sure_userpwd.getText().toString().trim();
					   String mobile_num = mobile_number.getText().toString().trim();
					   if(user_pwd!= null && user_pwd.length()>0){
					    if(su_user_pwd != null && su_user_pwd.length()>0)
					    	{
					    	if(!user_pwd.equals(su_user_pwd)){
				 				  ToastPrompt(R.string.input_prompt);//再次输入
				 				 }
					    	else if(mobile_num.length() > 11)
							{
								ToastPrompt(R.string.BeyondLimit);//超出限制位数
								
							}
							else if(mobile_num == null || mobile_num.length() <1){
								if(user_pwd.equals(su_user_pwd))
								{
									
									if(user_pwd.length() < 6)
									{
										ToastPrompt(R.string.limit_pwd);//再次输入
									}
									else  
										{
										Register(User_name,su_user_pwd);//注册用户信息
										// Register only posts the request, so the flag is already
										// set when the request runs and its reply comes back.
										register_flag=true;
										 }
								}
							}
							else if (mobile_num != null && mobile_num.length() >=1){
								if(!limit_mobile_number(mobile_num)){
									ToastPrompt(R.string.str_please_input_phone_num);//电话输入有误
								}else if (user_pwd.equals(su_user_pwd)){
									if(user_pwd.length() < 6)
									{
										ToastPrompt(R.string.limit_pwd);//再次输入
									}
									else  
										{
										Register(User_name,su_user_pwd);
										register_flag=true;
									}
								}
								
							}
				 			
				 				 
					    	}
					    else 
					      {
					    	ToastPrompt(R.string.pwd_empty);//密码输入不能为空
					      }
					}else {
						ToastPrompt(R.string.pleaseInputPwd);
					}					
				}
			});
		  // Leaving registration runs the exit command and finishes without opening
		  // TvLauncherActivity.
		  findViewById(R.id.exit_regisster).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				excute("/system/bin/xc_cmd 2 1");
				finish();
			}
		});
	}
	/**
	 * Shows a message from a string resource in the toast_prompt layout, centred with a vertical
	 * offset taken from R.dimen.toast_register.
	 */
	private void ToastPrompt(int register_login_prompt)
	{		
		
		LayoutInflater inflater = LayoutInflater.from(RegisterorLoginActivity.this);;
		View v=inflater.inflate(R.layout.toast_prompt,(ViewGroup) findViewById(R.id.toast_prompt));	
		TextView prompt_text = (TextView) v.findViewById(R.id.toast_prompt_text);
		prompt_text.setText(getString(register_login_prompt));
		Toast toast = new Toast(RegisterorLoginActivity.this);
		toast.setGravity(Gravity.CENTER, 0, this.getResources().getDimensionPixelSize(R.dimen.toast_register));
		toast.setDuration(500);
		toast.setView(v);
		toast.show();
		}
	/**
	 * Returns true when the number fully matches any of the four patterns, each of which requires
	 * 11 digits starting with 1. For example, "13412345678" matches the first pattern, while
	 * "1341234567" has only ten digits and matches none.
	 */
	public boolean limit_mobile_number(String mobiles)
	{		 		 
		 String[] str_limit_phone={ 
				  "^1(3[4-9]|5[012789]|8[78])\\d{8}$",//移动
				  "^1(3[0-2]|5[56]|8[56])\\d{8}$",//联通
				  "^18[09]\\d{8}$",
				  "^1[35]3\\d{8}$",//电信
				  };
		 boolean b = false;
		 for(int i=0;i<str_limit_phone.length;i++)
		 {
		 Pattern p = Pattern.compile(str_limit_phone[i]);
		 Matcher m = p.matcher(mobiles);
		
		 if(m.matches())
		 {
			  b=m.matches();
			  break;
			
		 }
		 }
		 	return b;		 
	 }
	 public void hideKeyBoard(){
		InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	/**
	 * On ENTER release it clears the first focus flag set, in account, password, set-password,
	 * confirm, mobile order, and hides the keyboard without passing the event to super. For
	 * example, after focusing account and then password, the first ENTER clears the account flag,
	 * the second clears the password flag, and the third reaches super. DPAD up and down clear one
	 * flag but are always passed on. BACK, when not repeated, leaves like exit_login.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		boolean flag = false;
		if(event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			if(user_account_number_key)
			{
				user_account_number_key = false;
				hideKeyBoard();
			}else if(sure_userpwd_key)
			{
				sure_userpwd_key = false;
				hideKeyBoard();
			}else if(ed_userpwd_key)
			{
				ed_userpwd_key = false;
				hideKeyBoard();
			}else if(re_sure_userpwd_key)
			{
				re_sure_userpwd_key = false;
				hideKeyBoard();
			}else if(mobile_number_key)
			{
				mobile_number_key = false;
				hideKeyBoard();
			}else{
				flag = super.dispatchKeyEvent(event);
			}
		}else if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			if(user_account_number_key)
			{
				user_account_number_key = false;
			}else if(sure_userpwd_key)
			{
				sure_userpwd_key = false;
			}else if(ed_userpwd_key)
			{
				ed_userpwd_key = false;
			}else if(re_sure_userpwd_key)
			{
				re_sure_userpwd_key = false;
			}else if(mobile_number_key)
			{
				mobile_number_key = false;
			}
			
			flag = super.dispatchKeyEvent(event);
		}else if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
		{
			if(user_account_number_key)
			{
				user_account_number_key = false;
			}else if(sure_userpwd_key)
			{
				sure_userpwd_key = false;
			}else if(ed_userpwd_key)
			{
				ed_userpwd_key = false;
			}else if(re_sure_userpwd_key)
			{
				re_sure_userpwd_key = false;
			}else if(mobile_number_key)
			{
				mobile_number_key = false;
			}
			
			flag = super.dispatchKeyEvent(event);
		}else if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			excute("/system/bin/xc_cmd 2 1");
			if(From_AppdtailActivity==null)
			{
				finish();
				Intent intent = new Intent(RegisterorLoginActivity.this, TvLauncherActivity.class);
				startActivity(intent);
			}else {
				finish();
			}
			
		    flag = super.dispatchKeyEvent(event);
		}else{
		   flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
	/**
	 * Written by DelayHandler on message 100 and on LOG_SUCC.
	 */
	boolean flag;
	/**
	 * Each run builds a throwaway local UserInfo and schedules itself again on handler after
	 * DELAY_TIME, so once posted it repeats until it is removed.
	 */
	public Runnable cRun = new Runnable() 
	{		
		@Override
		public void run()
		{
			
			UserInfo userInfo =new UserInfo();
			userInfo.setUsername("");
			userInfo.setPassword("");
			handler.postDelayed(cRun,DELAY_TIME);					
		}
	};
	/**
	 * Starts no activity itself: it returns result code 1 with the user table under
	 * "To_Tvlauncher", runs the exit command and finishes.
	 */
	private void start_Activity(UserInfoTable userinfotable)
	{
		UserInfoTable userinfotable_login = userinfotable;
		Intent intent_registerLogin = new Intent();
		intent_registerLogin.putExtra("To_Tvlauncher",userinfotable_login);
		setResult(1,intent_registerLogin);
		excute("/system/bin/xc_cmd 2 1");
		finish();
	}
	/**
	 * Has the signature that a layout onClick attribute calls. It hides the keyboard using
	 * registerlogin_btn's window token, so init must have run first.
	 */
	public void OnBlankclick(View view)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(registerlogin_btn.getWindowToken(), 0);		
	}
	/**
	 * Starts the command with Runtime.exec without waiting for it or reading its output; a failure
	 * to start is only printed.
	 */
	public void excute(String cmd)
	{
		try {
			Log.e("RegisterorLoginActivity","excute");
			Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
