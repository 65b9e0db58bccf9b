/*
 * Shows the account details of the user passed in the intent and handles the reply to a logout
 * request. onCreate creates an empty UserEntity, and init reads the UserInfoTable passed under
 * "To_UserInfoActivity". When that table is present, init sends a GetAccountInfoReq for its user
 * ID. handleResponseUser fills the shared user field from the JSON reply and posts a what=1
 * message whose handling redraws the views. handlerResonse turns a logout reply's status into
 * message 100 or -100 for the inner handler; on 100 the stored account is flagged "-1", saved and
 * the launcher is reopened.
 */
package com.ixsario.android.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.ixsario.MyAccount.UserEntity;
import com.ixsario.android.recommend.appstore.logic.Request_UserInfo;
import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.logic.GetAccountInfoReq;
import com.ixsario.android.recommend.logic.IResponseHandler;
import com.ixsario.android.recommend.user.RegisterRequest;
import com.ixsario.android.recommend.user.RegisterResponse;
import com.ixsario.android.recommend.user.UserInfo;
import com.ixsario.android.recommend.util.GetUserInfo;
import com.ixsario.android.recommend.util.GetUserInfo_sqlite;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements
		IResponseHandler, RegisterResponse {
	private GetUserInfo getUIdfoForUserInfoActivity ;
	private Handler handler;
	/**
	 * Filled by handleResponseUser and read by the recharge button, which only proceeds once it
	 * holds a non-empty username.
	 */
	private UserEntity user;
	private UserInfoTable userInfoTable;
	private GetUserInfo_sqlite getuserinfo_sqlite;
	private int FlagInfo=0;
	/**
	 * Receives the 100 or -100 outcome that handlerResonse derives from a logout reply.
	 */
	private handler_logout  logout =new handler_logout();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_my);
		handler = new Handler();
		user = new UserEntity();
		init();
	}
	
	private void init() {
		Intent intent =new Intent();
		// If this yields null, no account request is sent and showinformation is not called.
		userInfoTable = (UserInfoTable)getIntent().getExtra("To_UserInfoActivity");
		findViewById(R.id.user_info_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Finishing before starting the launcher keeps this screen off the back
						// stack; onKeyDown does the same for the back key.
						finish();
						Intent intent = new Intent(UserInfoActivity.this,
								TvLauncherActivity.class);
						UserInfoActivity.this.startActivity(intent);
					}
				});

		findViewById(R.id.userinfo_recharge).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Recharge opens only after a reply has set a non-empty username, and the
						// same table is forwarded under To_RechargeActivity.
						if(user!=null && user.getUsername().length()>0){
						Intent intent = new Intent(UserInfoActivity.this,
								RechargeActivity.class);
						intent.putExtra("To_RechargeActivity", userInfoTable);
						UserInfoActivity.this.startActivity(intent);
						finish();
						}
					}
				});
		findViewById(R.id.exitAutoLogin).setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Log.e("logout", "logout");
			}
		});
		if (userInfoTable != null) {
			sendRequest(new GetAccountInfoReq(this, this,
					userInfoTable.getUserID()));
			// Drawn before the reply arrives, so the entity is still as built in onCreate; the
			// real values are drawn when the what=1 message is handled.
			showinformation(user);
		} 

	}

	@Override
	public void handleResponseUser(Request_UserInfo req, Object obj) {
		System.out.println("handleResponseUser");
		Log.e("obj=", ""+obj);
		Log.e("req=", ""+req);
         
		// Only GetAccountInfoReq replies are parsed. A missing key or bad JSON throws
		// JSONException, which is only printed, so no message is sent and the screen keeps its
		// earlier values.
		if (req instanceof GetAccountInfoReq) {
			try {
				JSONObject js_obj =new JSONObject(obj.toString());
                user.setUsername(js_obj.getString("userName"));
				user.setLevel(js_obj.getInt("level"));
				user.setGameMoney(js_obj.getInt("gameMoney"));
				user.setUserMoney(js_obj.getInt("userMoney"));
				user.setUserPoints(js_obj.getInt("userPoints"));
				user.setCoupon(js_obj.getInt("coupon"));
				user.setMedal(js_obj.getString("medal"));
				Message msg =Message.obtain();
				msg.obj = user;
				msg.what =1;
				sendMsg(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	public void showinformation(UserEntity user) {
		TextView tv_userinfo_username = (TextView) findViewById(R.id.tv_userinfo_username);
		tv_userinfo_username.setText(user.getUsername() != null ? user
				.getUsername() : "" + "");

		TextView tv_userinfo_level = (TextView) findViewById(R.id.tv_userinfo_level);
		tv_userinfo_level.setText(user.getLevel() != null ? user.getLevel()
				+ "" : "");

		TextView tv_userinfo_gamemoney = (TextView) findViewById(R.id.tv_userinfo_gamemoney);
		// The userinfo_xc_coin string is always appended, so a null amount shows just that suffix.
		tv_userinfo_gamemoney.setText((user.getGameMoney() != null ? user
				.getGameMoney()
				+ ""
				: "")
				+ getString(R.string.userinfo_xc_coin));
		
		TextView tv_userinfo_userMoney = (TextView) findViewById(R.id.tv_userinfo_userMoney);
		// userMoney is divided by 100.0 and shown as a double, so 1250 shows as 12.5 and 1200 as
		// 12.0.
		tv_userinfo_userMoney.setText(user.getUserMoney() != null ? user
				.getUserMoney() / 100.0 + "" : "");

		TextView tv_userinfo_coupon = (TextView) findViewById(R.id.tv_userinfo_coupon);
		// A coupon count of zero shows the userinfo_toast string instead of 0; points below follow
		// the same rule.
		if(user.getCoupon()==0){
			tv_userinfo_coupon.setText(getString(R.string.userinfo_toast));
		}else{
			tv_userinfo_coupon.setText(user.getCoupon() != null ? user
				.getCoupon() + "" : "");
		}


		TextView tv_userinfo_userPoints = (TextView) findViewById(R.id.tv_userinfo_userPoints);
		if(user.getUserPoints()==0)
		{
			tv_userinfo_userPoints.setText(getString(R.string.userinfo_toast));
		}
		else{
			tv_userinfo_userPoints.setText(user.getUserPoints() != null ? user
				.getUserPoints()+ "" : "");
		}
	


	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Only what=1 redraws, but every message is still passed to the base handler.
		if(msg.what ==1){
			showinformation((UserEntity)msg.obj);
		}
		return super.handleMessage(msg);
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	if(keyCode ==KeyEvent.KEYCODE_BACK){
	    		finish();
	    		Intent intent =new Intent(UserInfoActivity.this,TvLauncherActivity.class);
				 startActivity(intent);
	    	}
		return super.onKeyDown(keyCode, event);
	    }
	    
	 /**
	  * Posts a runnable that in turn posts a RegisterRequest with argument 1 for this user onto
	  * the same handler, so the request runs later on that handler's thread.
	  */
	 private void Logout(final UserInfo us){
			handler.post(new Runnable() {
				@Override
				public void run() {
					handler.post(new RegisterRequest(UserInfoActivity.this,
							UserInfoActivity.this, us, 1,
							"TvLaucherActivity"));
				}
			});
		}
	 /**
	  * Shows a string resource in the toast_prompt layout as a short toast centred vertically.
	  */
	 private void ToastPromptUserInfoActivity( int register_login_prompt) {
			LayoutInflater inflater = LayoutInflater.from(UserInfoActivity.this);
			View view = inflater.inflate(R.layout.toast_prompt,
					(ViewGroup) findViewById(R.id.toast_prompt));
			TextView textView = (TextView) view.findViewById(R.id.toast_prompt_text);
			textView.setText(getString(register_login_prompt));
			Toast toast = new Toast(this);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		}
	@Override
	public void handlerResonse(Runnable run, Object obj) {
		// A null reply is ignored. Only a status of exactly "200" sends 100; any other status
		// sends -100, and a reply with no status or bad JSON sends nothing.
		if (obj != null) {
			try {
				String jsonres="";
					jsonres = obj + "";
				String reg = "";
					reg = new JSONObject(jsonres).getString("status");
				if (reg != null && reg.equals("200")) {
					logout.sendEmptyMessage(100);
				}else{
					logout.sendEmptyMessage(-100);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	private class handler_logout extends Handler{

		@Override
		public void handleMessage(Message msg) {
			if(msg!=null&&msg.what ==100)
			{
				ToastPromptUserInfoActivity(R.string.logout_prompt);
				// Username, password and user ID are written back unchanged; only the three flags
				// become "-1" before the table is saved through GetUserInfo_sqlite.
				userInfoTable.setUsername(userInfoTable.getUsername());
				userInfoTable.setFlag("-1");
				userInfoTable.setPassword(userInfoTable.getPassword());
				userInfoTable.setUserID(userInfoTable.getUserID());
				userInfoTable.setFlag_pwd("-1");
				userInfoTable.setFlag_go_login("-1");
				GetUserInfo_sqlite.saveUserInfo(userInfoTable);
				new GetUserInfo();
				// GetUserInfo.limit runs before the second save, which keeps the username and user
				// ID, passes an empty second argument and "-1" for the last two.
				GetUserInfo.limit();
				GetUserInfo.saveUserInfo(userInfoTable.getUsername(), "",userInfoTable.getUserID(),"-1","-1");
				finish();
				Intent intent = new Intent(UserInfoActivity.this,TvLauncherActivity.class);
				UserInfoActivity.this.startActivity(intent);
			}else if(msg!=null&&msg.what == -100){
				ToastPromptUserInfoActivity(R.string.logout_fail);
			}
		}
		
	}
}
