/*
 * Runs an account screen with three tabs: recharge entry points, paged consumption history, and
 * phone binding, unbinding and account recovery, plus an offline overlay driven by a broadcast
 * receiver. Each server request in this class is a Runnable posted through sendpostInfo onto one
 * background HandlerThread. Replies come back through the overridden callbacks handleResponseUser,
 * handleResponseBindphone and handlerhisResonse, which parse JSON and pass results by message code
 * to main-thread Handlers (moneyfirst, moneyshua, handlerbind, handlerpage). Those handlers are
 * replaced by the action that expects the reply, so a reply lands in whichever handler the latest
 * action installed. Balance, user type and bound phone are shared through userInfoTable and the
 * "mobile" and "authcode" shared preferences, which the bind flows read and write.
 */
package com.ixsario.MyAccount;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons, the response callback for the requests it
 * queues, and the receiver of network status callbacks.
 */
public class MyAccountCenterActivity extends Activity implements
		OnClickListener, IResponseHandler, MySimpleAdapter.AdapterListener, HistoryCoutsom,
		NetworkChecker.OnNetworkStatusChange {
	private CustomProgressDialog dialog;
	private StringBuilder builderAll = new StringBuilder();
	private Button backBtn, up, down,
			rarchargBtn, customBtn, sumitchong,bindmobile_btn,startbind,startfind,
			unbind_start_Btn,getunbound_msg,getnewbind_msg,unbindBtn,changeNumBtn,getser_msg,btnbacknet,bindnewphoneBtn;
	private TextView xiaocongbi, userIDtext, bilv, pagetext,
			textbtntop,suessPhone,bindtext1,bindeditext,unbindphon_msg,unbindlayout_notice
			,wrong_oldnum,newbind_inputmsg,newphone,oldphone,bindphoneditmsg,rebind_notice,msgnotic,msg_newnotic,find_accountnum,
			moneynotice,xieyitext;
	private ImageView checkbox;
	private int requestConect = 0;
	/**
	 * Millisecond timestamps used for debouncing: lastTime guards onKeyDown with a 500 ms window
	 * and lastTime_s guards the history tab with 1500 ms. The value -1 means there was no earlier
	 * event, and the > 0 checks let such a first event through.
	 */
	private long lastTime = -1,lastTime_s = -1;
	/**
	 * History paging state. nowpage is 1-based and moved by the up and down buttons, allpage is
	 * overwritten from the server's pageCount in handlerhisResonse, and the label shows them as
	 * nowpage/allpage, e.g. 2/5.
	 */
	int allpage,nowpage = 1;
	CUCCmobileRacharg cmobileRacharg;
	private ListView layoutlistview;
	/**
	 * Status code of the most recent bind-phone reply; the thread started at the end of
	 * handleResponseBindphone reads it again to choose message 500 or 600.
	 */
	int Bindphonestatus = 0;;
	/**
	 * Rows handed to MySimpleAdapter: one map per record with the keys ordernum, time, way, money,
	 * status and type. getData fills it, and it is cleared before each page load.
	 */
	private ArrayList<Map<String, Object>> historyList;
	/**
	 * Parsed records of the current history page. handlerhisResonse rebuilds it as a new list, and
	 * the adapter listener indexes it by row position to colour rows.
	 */
	private ArrayList<History> historyItems;
	private RelativeLayout historylayout, btncontent2, btncontent,bingcontent,unbind_layout,bindsuess_layout,bindfirst,changephone_layout,findednotice,isnonetwork;
	private ProgressDialog mProgress,histroy = null;
	private MySimpleAdapter adapter;
	private RadioGroup radioGroup;
	private RadioButton radioButton1, radioButton2, radioButton3;

	/**
	 * authcode holds the validation code from the last bind reply; mobilenum caches the bound
	 * phone read from the mobile preferences.
	 */
	String authcode,mobilenum,Jcontent = null,historybackInfo = null;
	/**
	 * BINDMOBILE records the outcome of the last bind action. bindornewbind is true for the
	 * first-bind form and false for the change-number form, and it decides where a 630 reply is
	 * shown.
	 */
	boolean BINDMOBILE;
	private boolean bindornewbind;
	/**
	 * Main-thread handlers that receive message codes sent from background threads; each is
	 * reassigned by the action that expects its reply. userhandler is instead bound to the request
	 * thread built in sendpostInfo.
	 */
	private Handler handlerbind,handlerpage, userhandler,moneyfirst,moneyshua;

	/**
	 * One-shot task and daemon timer. Two seconds after a balance refresh starts, they post
	 * message 1 to moneyshua to redraw the balance and restore the refresh button.
	 */
	private TimerTask task;
	private Timer timer;

	/**
	 * isrefresh becomes 2 once the refresh button is pressed. From then on, handleResponseUser
	 * sends message 10 and never 11, even in find mode.
	 */
	float num = 2,isrefresh = 1;
	/**
	 * Static so other classes can reach them; getview reassigns them from the new layout on each
	 * onCreate.
	 */
	public static Button phoneBtn, cmccBtn, cuccBtn, refreshBtn,bindmobileBtn,zhifubaoBtn;
	public static BroadcastReceiver mBroadcastReceiver;
	/**
	 * isunbound makes a successful reply show the unbind toast instead of the bind toast and is
	 * reset after that toast. getunbound is true while a verification-code countdown runs, so the
	 * unbind dialog does not ask for a code again.
	 */
	private boolean isunbound;
	boolean getunbound;
	static String TAG = "MainActivity";
	float numchoice = 0;
	boolean flag = true;
	/**
	 * ISFIND switches the phone form between binding (false) and account recovery (true).
	 */
	private boolean ISFIND,shifubaoBt_flag = true;
	Thread downTh,userthread,histhread,nonetwork;
	Handler downloadHandler;
	/**
	 * tt is set to 1 once a history page has been rendered; whichfargemnt is the tab requested by
	 * the starting intent.
	 */
	public static int tt = 0,whichfargemnt = 0;
	/**
	 * User id sent with every request. It starts as 100 and is replaced from stored user info or
	 * from a recovered account.
	 */
	public static String USERID = "100",HARDWARE;
	NeedInfomation infomation = new NeedInfomation();

	/**
	 * Builds the screen and selects the tab the intent asks for. It then loads the stored account,
	 * starts a balance request, and creates the handlers and broadcast receiver that react to the
	 * replies.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Log.e("MyaccountcEenterActivity", "onCreate");
		setContentView(R.layout.myaccount_main);
		userInfoTable = new UserInfoTable();
		getview();
		// Read after getview so the tab buttons exist when whichfragment clicks them; 0 or an
		// unknown value keeps the recharge tab that getview selected.
		whichfargemnt = getIntent().getIntExtra("whichfargemnt", 0);
		whichfragment(whichfargemnt);
		UserInfoTable UserInfo = new UserInfoTable();
		// Only the first provider row is used: column 1 is the user name, column 2 the server id
		// and column 3 the MAC address. The cursor is closed whether or not it had a row.
		Cursor cur = getContentResolver().query(ConatantProvider.Notes.CONTENT_URIs, null, null, null, null);
		if (cur != null && cur.moveToFirst()) {
			UserInfo.setUsername(cur.getString(1));
			UserInfoMation.setserverId(cur.getString(2));
			UserInfoMation.setmacadress(cur.getString(3));
		}
		if (cur != null) {
			cur.close();
		}
		// A stored user name means a known account, so the id comes from GetUserInfo. Otherwise
		// fixed default identity values and the device MAC are used.
		if (UserInfo.getUsername() != null) {
			userIDtext.setText(GetUserInfo.getUserInf().getUsername());
			USERID = GetUserInfo.getUserInf().getUserID();
			Log.e("1", USERID + "**1");
			// The balance request is posted before moneyfirst is assigned below.
			// handleResponseUser checks moneyfirst for null, so a reply that arrives before that
			// assignment is not delivered.
			Refreshmoney(USERID,"");
				moneyfirst = new Handler() {

					public void handleMessage(Message msg) {
						if (msg.what == 10) {
							// getUsermoney must hold an integer string; Integer.parseInt throws on
							// anything else.
							xiaocongbi.setText(""
									+ Integer.parseInt(userInfoTable
											.getUsermoney()));
							// A non-empty phone with type 2 is saved as bindPhone. A type 0
							// account with a non-zero balance is offered the bind prompt, and a
							// zero balance does nothing.
							if(!userInfoTable .getMobilephone().equals("")){
								if(userInfoTable.getType() == 2){
									SharedPreferences preferences = getSharedPreferences("mobile", Context.MODE_PRIVATE);
									Editor editor = preferences.edit();
									editor.putString("bindPhone", "" + userInfoTable.getMobilephone());
									editor.commit();
								}else{
									if(Integer.parseInt(userInfoTable.getUsermoney()) == 0){
									}else if(userInfoTable.getType()==0){
										getAccountBindMsgFirst();
									}
								}
							}
						}
						super.handleMessage(msg);
					}

				};

		} else {
			// No stored account, so the code falls back to the default user id and this device's
			// MAC and records them in UserInfoMation for later requests.
			USERID = "100";
			Log.e("2", USERID + "**2");
			final String name = "13212";
			String mac = UntilTools.GetMac();
			Log.e("mac", mac + "");
			UserInfoMation.setmacadress(mac);
			UserInfoMation.setserverId("ixsario102");
			UserInfoMation.setuserid("100");
			UserInfo.setUsername(name + "");
			UserInfo.setUserID(USERID + "");
			Refreshmoney(USERID,"");
				moneyfirst = new Handler() {

					public void handleMessage(Message msg) {
						if (msg.what == 10) {
							xiaocongbi.setText(""
									+ Integer.parseInt(userInfoTable
											.getUsermoney()));
							// Unlike the stored-account branch, this handler also shows the user
							// name from the reply, because nothing was shown earlier.
							userIDtext
									.setText(userInfoTable.getUsername() + "");
							if(!userInfoTable .getMobilephone().equals("")){
								if(userInfoTable.getType() == 2){
									SharedPreferences preferences = getSharedPreferences("mobile", Context.MODE_PRIVATE);
									Editor editor = preferences.edit();
									editor.putString("bindPhone", "" + userInfoTable.getMobilephone());
									editor.commit();
								}else{
									if(Integer.parseInt(userInfoTable.getUsermoney()) == 0){
									}else if(userInfoTable.getType()==0){
										getAccountBindMsgFirst();
									}
								}
							}
						}
						super.handleMessage(msg);
					}

				};
		}

		// Finishes a balance refresh. Case 1 comes from the two-second TimerTask, and it also
		// restores the refresh button image and stops the timer.
		moneyshua = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					refreshBtn.setBackgroundResource(R.drawable.refreshmoney_button);
    				// Both branches show the parsed number; the zero case writes the literal 0.
    				int money =Integer.parseInt(userInfoTable.getUsermoney() );
    				if(money !=0){
    					xiaocongbi.setText(money+"");
					}else{
						xiaocongbi.setText("0");
					}
					task.cancel();
					if (timer != null) {
						timer.cancel();
					}
					timer = null;
					break;
				case 10:
					int moneyId =Integer.parseInt(userInfoTable.getUsermoney() );
    				if(moneyId != 0){
    					xiaocongbi.setText(moneyId+"");
					}else{
						xiaocongbi.setText("0");
					}
    				task.cancel();
					timer = null;
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};

		// s is set only by a successful user info reply, so the balance shows 0 until one has
		// arrived.
		if (s != null) {
			xiaocongbi.setText(s);
		} else {
			xiaocongbi.setText("0");
		}

		// Reacts to extras in the broadcast: chaxun and CTchaxun select refresh, history or focus
		// actions, and network 120 or 119 shows or hides the offline overlay. Checks run in order,
		// so a chaxun of 1 takes priority over every other extra, and the network values apply
		// only when no earlier case matched.
		mBroadcastReceiver = new BroadcastReceiver() {
		    
			@Override
			public void onReceive(Context arg0, Intent intent) {
				intent.getAction();
				int chaxun = intent.getIntExtra("chaxun", 0);
				int CTchaxun = intent.getIntExtra("CTchaxun", 0);
				int network = intent.getIntExtra("network", 0);
				// chaxun 1 refreshes the balance, switches to the history tab and reloads the
				// current page.
				if (chaxun == 1) {
					try {
						Refreshmoney(USERID,"");// 刷新余额
						task = new TimerTask() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								Log.e("timer", "satrt the timer");
								moneyshua.sendMessage(message);
							}
						};

						xiaocongbi.setText(R.string.refreshtext);
						refreshBtn.setBackgroundResource(R.drawable.btn_refresh_grey);
		                timer = new Timer(true);
		                // Daemon timer, so it does not keep the process alive; it fires once after
		                // 2000 ms.
		                timer.schedule(task, 2 * 1000);
						xiaocongbi.setText(s + "");
						if (!phoneBtn.isFocused()) {
							phoneBtn.requestFocus();
							phoneBtn.requestFocusFromTouch();
						}
						xiaofeiHistoryBtn();// 消费记录
						// Assigned after xiaofeiHistoryBtn has posted its request. The page reply
						// reaches whichever handlerpage is set when its thread runs.
						handlerpage = new Handler() {

							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 200:
									tt = 1;
									pagetext.setText(String.valueOf(msg.obj));
									getData();
								}

								super.handleMessage(msg);
							}

						};

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (CTchaxun == 2 || CTchaxun == 5) {
					try {
						Refreshmoney(USERID,"");// 刷新余额
						task = new TimerTask() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								Log.e("timer", "satrt the timer");
								moneyshua.sendMessage(message);
							}
						};

						xiaocongbi.setText(R.string.refreshtext);
						refreshBtn.setBackgroundResource(R.drawable.btn_refresh_grey);
		                timer = new Timer(true);
		                timer.schedule(task, 2 * 1000);

		                if(CTchaxun == 2){
						xiaofeiHistoryBtn();// 消费记录			
						handlerpage = new Handler() {

							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 200:
									pagetext.setText(String.valueOf(msg.obj));
									getData();
								}
								super.handleMessage(msg);
							}
						};
		                }

						if (!phoneBtn.isFocused()) {
							phoneBtn.requestFocus();
							phoneBtn.requestFocusFromTouch();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (CTchaxun == 7) {
					try {
						Refreshmoney(USERID,"");// 刷新余额
						task = new TimerTask() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								Log.e("timer", "satrt the timer");
								moneyshua.sendMessage(message);
							}
						};

						xiaocongbi.setText(R.string.refreshtext);
						refreshBtn.setBackgroundResource(R.drawable.btn_refresh_grey);
		                timer = new Timer(true);
		                timer.schedule(task, 2 * 1000);

		                if(CTchaxun == 2){
							xiaofeiHistoryBtn();// 消费记录
						handlerpage = new Handler() {

							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 200:
									pagetext.setText(String.valueOf(msg.obj));
									getData();
								}
								super.handleMessage(msg);
							}
						};
		                }
						customBtn.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (CTchaxun == 6) {
					if (!cmccBtn.isFocused()) {
						cmccBtn.requestFocus();
						cmccBtn.requestFocusFromTouch();
					}
				} else if (chaxun == 3) {
					if (!cuccBtn.isFocused()) {
						cuccBtn.requestFocus();
						cuccBtn.requestFocusFromTouch();
					}
				}else if (CTchaxun == 8) {
					if (!cmccBtn.isFocused()) {
						cmccBtn.requestFocus();
						cmccBtn.requestFocusFromTouch();
					}
				} else if (CTchaxun == 4) {
					if (!phoneBtn.isFocused()) {
						phoneBtn.requestFocus();
						phoneBtn.requestFocusFromTouch();
					}
				} else if (network == 120) {
					Log.e("120", "120");
					exitrachg();
					isnonetwork.setVisibility(View.VISIBLE);
					btnbacknet.setFocusable(true);
					btnbacknet.setFocusableInTouchMode(true);
					unclik();
				} else if (network == 119) {
					Log.e("119", "119");
					isnonetwork.setVisibility(View.INVISIBLE);
					clikable();
				}
			}
		};
	}


	/**
	 * 获得界面配件
	 */
	private void getview() {

		cmccBtn = (Button) findViewById(R.id.cmccBtn);
		unbindlayout_notice = (TextView) findViewById(R.id.unbindlayout_notice);
    	unbindphon_msg = (TextView) findViewById(R.id.unbindphon_msg);
    	findednotice = (RelativeLayout) findViewById(R.id.findednotice);
    	find_accountnum  =(TextView)findViewById(R.id.find_accountnum);
    	msg_newnotic  =  (TextView)findViewById(R.id.msg_newnotic);
    	rebind_notice = (TextView)findViewById(R.id.rebind_notice);
    	wrong_oldnum = (TextView)findViewById(R.id.wrong_oldnum);
    	newbind_inputmsg = (TextView)findViewById(R.id.newbind_inputmsg);
    	msgnotic = (TextView)findViewById(R.id.msgnotic);
    	newphone = (TextView)findViewById(R.id.newphone);
    	oldphone = (TextView)findViewById(R.id.oldphone);
    	bindphoneditmsg = (TextView)findViewById(R.id.bindphoneditmsg);
    	bindnewphoneBtn = (Button)findViewById(R.id.bindnewphoneBtn);
    	getnewbind_msg = (Button)findViewById(R.id.getnewbind_msg);
    	changephone_layout = (RelativeLayout)findViewById(R.id.changephone_layout);
    	changeNumBtn = (Button)findViewById(R.id.changeNumBtn);
    	unbind_start_Btn = (Button)findViewById(R.id.unbind_start_Btn);
    	getunbound_msg = (Button)findViewById(R.id.getunbound_msg);
    	unbind_layout = (RelativeLayout)findViewById(R.id.unbind_layout);
    	unbindBtn = (Button)findViewById(R.id.unbindBtn);
    	suessPhone = (TextView)findViewById(R.id.suecssMobile);
    	bindsuess_layout = (RelativeLayout)findViewById(R.id.bindsuess_layout);
    	getser_msg = (Button)findViewById(R.id.getser_msg);
    	bindtext1 = (TextView)findViewById(R.id.bindtext1);
    	bindfirst = (RelativeLayout)findViewById(R.id.bindfirst);
    	startbind = (Button)findViewById(R.id.startbind);
    	startfind = (Button)findViewById(R.id.startfind);
    	btnbacknet = (Button)findViewById(R.id.btnbacknet);
    	// The offline overlay's button simply closes this screen.
    	btnbacknet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Tapping a code or phone field opens MyPopwindowPayNum anchored to it. The last argument
		// is 1 for code fields and 2 for phone fields.
		unbindphon_msg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					MyPopwindowPayNum popwindow = new MyPopwindowPayNum(
							unbindphon_msg, unbindphon_msg, 1);
					popwindow.show();
			}
		});
		
		newphone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					MyPopwindowPayNum popwindow = new MyPopwindowPayNum(
							newphone, newphone, 2);
					popwindow.show();
			}
		});
		oldphone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					MyPopwindowPayNum popwindow = new MyPopwindowPayNum(
							oldphone, oldphone, 2);
					popwindow.show();
			}
		});
		newbind_inputmsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					MyPopwindowPayNum popwindow = new MyPopwindowPayNum(
							newbind_inputmsg, newbind_inputmsg, 1);
					popwindow.show();
			}
		});
    	isnonetwork = (RelativeLayout)findViewById(R.id.isnonetwork);
    	textbtntop = (TextView)findViewById(R.id.textbtntop);
    	bilv = (TextView)findViewById(R.id.bilv);
    	bingcontent = (RelativeLayout)findViewById(R.id.bingcontent);
    	bindmobile_btn = (Button)findViewById(R.id.bindmobile_btn);
    	bindmobileBtn = (Button)findViewById(R.id.bindMoblieBtn);
    	bindeditext = (TextView)findViewById(R.id.bindphonedit);
    	bindphoneditmsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					MyPopwindowPayNum popwindow = new MyPopwindowPayNum(
							bindphoneditmsg, bindphoneditmsg, 1);
					popwindow.show();
			}
		});
    	bindeditext.setOnClickListener(new OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			bindeditext.requestFocus();
    			bindeditext.requestFocusFromTouch();
    			MyPopwindowPayNum popwindow = new MyPopwindowPayNum(
    					bindeditext, bindeditext, 2);
				popwindow.show();
    		}
    	}); 
    	// Swaps the phone field background between the focused and normal drawables as focus
    	// moves.
    	bindeditext.setOnFocusChangeListener(new OnFocusChangeListener() {

    		@Override
    		public void onFocusChange(View arg0, boolean arg1) {
    			if(arg1){
    				bindeditext.setBackgroundDrawable(getResources().
    						getDrawable(R.drawable.bg_paytextbox_focused));
    			}else{
    				bindeditext.setBackgroundDrawable(getResources().
    						getDrawable(R.drawable.edit_text_paychoose));
    			}
    		}
    	}); 
		refreshBtn = (Button) findViewById(R.id.refresh);
		backBtn = (Button) findViewById(R.id.btnback);
		xiaocongbi = (TextView) findViewById(R.id.xiaocongbi);
		userIDtext = (TextView) findViewById(R.id.useridtext);
		
		cuccBtn = (Button) findViewById(R.id.cuccPhoneBtn);
		up = (Button) findViewById(R.id.uppageBtn);
		down = (Button) findViewById(R.id.lastpageBtn);
		layoutlistview = (ListView) findViewById(R.id.listviewhistory);

		historylayout = (RelativeLayout) findViewById(R.id.historylayout);
		btncontent2 = (RelativeLayout) findViewById(R.id.btncontent2);
		btncontent = (RelativeLayout) findViewById(R.id.btncontent);
		rarchargBtn = (Button) findViewById(R.id.rarchargBtn);
		customBtn = (Button) findViewById(R.id.customBtn);
		zhifubaoBtn = (Button) findViewById(R.id.zhifubaoBtn);

		historyList = new ArrayList<Map<String, Object>>();// 集合数组

		phoneBtn = (Button) findViewById(R.id.phoneBtn);
		cmccBtn.setOnClickListener(this);
		getnewbind_msg.setOnClickListener(this);
		bindnewphoneBtn.setOnClickListener(this);
		changeNumBtn.setOnClickListener(this);
		unbind_start_Btn.setOnClickListener(this);
		getunbound_msg.setOnClickListener(this);
		unbindBtn.setOnClickListener(this);
		getser_msg.setOnClickListener(this);
		startbind.setOnClickListener(this);
		startfind.setOnClickListener(this);
		cuccBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		up.setOnClickListener(this);
		down.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		rarchargBtn.setOnClickListener(this);
		// Clicking the recharge tab here makes it the starting tab. Its listener is already set
		// and the views it touches are already found; whichfragment may switch tabs afterwards.
		rarchargBtn.performClick();
		customBtn.setOnClickListener(this);
		zhifubaoBtn.setOnClickListener(this);
		phoneBtn.setOnClickListener(this);
		bindmobileBtn.setOnClickListener(this);
		bindmobile_btn.setOnClickListener(this);
		// 取消listview的分界线
		layoutlistview.setDivider(null);
		// A cache colour hint of 0 keeps the list from painting a solid background behind rows
		// while scrolling.
		layoutlistview.setCacheColorHint(0);
		adapter = new MySimpleAdapter(this, historyList, // 数据来源
				R.layout.listviewitem, // XML文件的ID
				new String[] { "ordernum", "time", "way", "money", "status" },
				// 与下面的ID列对应
				new int[] { R.id.item1, R.id.item2, R.id.item3, R.id.item4,
						R.id.item5 },// 与上面的字段名对应
				new MySimpleAdapter.AdapterListener() {// 添加监听器
					@Override
					public void addListener(int position, View convertView,
							Object... arg) {
						try {
							// Colours the money column by status: blue, red or black for the three
							// status strings. Colouring happens only when there is more than one
							// record and the position is below 11.
							if (historyItems.size() > 1 && position < 11) {
								TextView tv = (TextView) convertView
										.findViewById(R.id.item4);
								String status = historyItems.get(position).status;
								if (status
										.equals(getString(R.string.chargtag_zero))) {
									tv.setTextColor(Color.BLUE);
								} else if (status
										.equals(getString(R.string.chargtag_one))) {
									tv.setTextColor(Color.RED);
								} else if (status
										.equals(getString(R.string.chargtag_two))) {
									tv.setTextColor(Color.BLACK);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		layoutlistview.setAdapter(adapter);
		// Gives the default tab's first button focus for key navigation.
		if (!zhifubaoBtn.isFocused()) {
			zhifubaoBtn.requestFocus();
			zhifubaoBtn.setFocusableInTouchMode(true);
		}
	}

	/**
	 * Dispatches clicks on the registered views. Tab buttons switch which panels are visible, the
	 * phone forms validate input and post bind requests, and each action that expects a reply
	 * installs a new handlerbind or handlerpage to receive it.
	 */
	@Override
	public void onClick(View view) {
		// Recharge tab: shows btncontent and the rate text and hides every other panel.
		if (view == rarchargBtn) {// 在线充值
			zhifubaoBtn.requestFocus();
			zhifubaoBtn.requestFocusFromTouch();

			bilv.setVisibility(View.VISIBLE);
			rarchargBtn.setBackgroundResource(R.drawable.historybn);
			bindmobileBtn.setBackgroundResource(R.drawable.jiaoyi);
			customBtn.setBackgroundResource(R.drawable.jiaoyi);
			rarchargBtn.setTextColor(getResources().getColor(R.color.wiate_color));
			customBtn.setTextColor(getResources().getColor(R.color.text_color));
			bindmobileBtn.setTextColor(getResources().getColor(R.color.text_color));
			btncontent.setVisibility(View.VISIBLE);
			bingcontent.setVisibility(View.INVISIBLE);
			btncontent2.setVisibility(View.INVISIBLE);
			historylayout.setVisibility(View.INVISIBLE);
			bindsuess_layout.setVisibility(View.INVISIBLE);
			changephone_layout.setVisibility(View.INVISIBLE);
			bindfirst.setVisibility(View.INVISIBLE);
			unbind_layout.setVisibility(View.INVISIBLE);
			findednotice.setVisibility(View.INVISIBLE);
		} else if (view == customBtn) {// 消费记录
			Log.e("xiaofeiHistoryBtn ", "xiaofeiHistoryBtn");
			bilv.setVisibility(View.INVISIBLE);
			// 清除之前的数据
			if (historyItems != null) {
				if (historyItems.size() > 0) {
					historyItems.clear();
				}
			}
			if (historyList != null) {
				if (historyList.size() > 0) {
					historyList.clear();
				}
			}
			adapter.notifyDataSetChanged();
			customBtn.setBackgroundResource(R.drawable.historybn);
			bindmobileBtn.setBackgroundResource(R.drawable.jiaoyi);
			rarchargBtn.setBackgroundResource(R.drawable.jiaoyi);
			rarchargBtn.setTextColor(getResources().getColor(R.color.text_color));
			customBtn.setTextColor(getResources().getColor(R.color.wiate_color));
			bindmobileBtn.setTextColor(getResources().getColor(R.color.text_color));
			btncontent.setVisibility(View.INVISIBLE);
			bingcontent.setVisibility(View.INVISIBLE);
			btncontent2.setVisibility(View.VISIBLE);
			historylayout.setVisibility(View.VISIBLE);
			bindsuess_layout.setVisibility(View.INVISIBLE);
			changephone_layout.setVisibility(View.INVISIBLE);
			bindfirst.setVisibility(View.INVISIBLE);
			unbind_layout.setVisibility(View.INVISIBLE);
			findednotice.setVisibility(View.INVISIBLE);

			pagetext = (TextView) findViewById(R.id.pagetext);
			down.requestFocus();
			down.requestFocusFromTouch();
			Log.e("System.currentTimeMillis() - lastTime_s =",
					System.currentTimeMillis() - lastTime_s + "");
			// Debounce: a click within 1500 ms of the previous one only updates the timestamp and
			// loads nothing. With clicks 1000 ms apart, the first loads and each later one is
			// dropped, because each is measured from the click before it.
			if (lastTime_s > 0
					&& System.currentTimeMillis() - lastTime_s < 1500) {
				lastTime_s = System.currentTimeMillis();
				Log.e("click return ", "click return ");
			} else {
				lastTime_s = System.currentTimeMillis();
				try {
					histroy = showProgresshistroy(this, null, getString(R.string.historyloading),
							false, true);
					// Posts the request for the current page. handlerhisResonse dismisses histroy
					// and sends message 200 to the handlerpage assigned just below.
					theListOfhistroy(nowpage);// 消费记录
					handlerpage = new Handler() {

						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 200:
								pagetext.setText(String.valueOf(msg.obj));
								getData();
								tt = 1;
							}

							super.handleMessage(msg);
						}

					};
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
			Log.e("quest data", "quest data");

		} else if (view == bindmobileBtn) {
			bilv.setVisibility(View.INVISIBLE);
			bindmobileBtn.setBackgroundResource(R.drawable.historybn);
			rarchargBtn.setBackgroundResource(R.drawable.jiaoyi);
			customBtn.setBackgroundResource(R.drawable.jiaoyi);
			rarchargBtn.setTextColor(getResources().getColor(R.color.text_color));
			customBtn.setTextColor(getResources().getColor(R.color.text_color));
			bindmobileBtn.setTextColor(getResources().getColor(R.color.wiate_color));
			bingcontent = (RelativeLayout) findViewById(R.id.bingcontent);
			btncontent.setVisibility(View.INVISIBLE);
			btncontent2.setVisibility(View.INVISIBLE);
			historylayout.setVisibility(View.INVISIBLE);
			bingcontent.setVisibility(View.INVISIBLE);
			bindfirst.setVisibility(View.VISIBLE);
			changephone_layout.setVisibility(View.INVISIBLE);
			findednotice.setVisibility(View.INVISIBLE);
			unbind_layout.setVisibility(View.INVISIBLE);
			bindsuess_layout.setVisibility(View.INVISIBLE);
			SharedPreferences preferences = getSharedPreferences("mobile",
					MODE_PRIVATE);
			mobilenum = preferences.getString("bindPhone", "");
			Log.e("bind", mobilenum);
		} else if (view == startbind) {
			bindmobile_btn.setText(getString(R.string.bindbtnbind));
			isunbound = false;
			textbtntop.setVisibility(View.INVISIBLE);
			bindfirst.setVisibility(View.INVISIBLE);
			bindtext1.setText(getString(R.string.bindmoblie));
			ISFIND = false;
			SharedPreferences preferences = getSharedPreferences("mobile",
					MODE_PRIVATE);
					mobilenum = preferences.getString("bindPhone", "");
				// A type 2 account with a saved phone goes straight to the success panel.
				// Otherwise the phone form opens prefilled with any saved number.
				if(userInfoTable.getType() == 2 && !mobilenum.equals("") && mobilenum.length()>0){
						bindsuess_layout.setVisibility(View.VISIBLE);
						// Masks characters 3 to 6, e.g. 12300001111 becomes 123****1111. The
						// string needs at least 7 characters or subSequence throws.
						String ss = mobilenum.replace(mobilenum.subSequence(3, 7), "****"); 
						suessPhone.setText(ss);
						bindmobileBtn.requestFocus();
						bindmobileBtn.requestFocusFromTouch();
				}else{
					bindeditext.setText(mobilenum);
					bingcontent.setVisibility(View.VISIBLE);
					bindeditext.requestFocus();
					bindeditext.requestFocusFromTouch();
				}
		} else if (view == startfind) {
			bindmobile_btn.setText(getString(R.string.findbackaccount));
			bindeditext.setText("");
			ISFIND = true;
			textbtntop.setVisibility(View.INVISIBLE);
			bindfirst.setVisibility(View.INVISIBLE);
			bindtext1.setText(getString(R.string.findbackaccount));
			bindmobile_btn.setText(getString(R.string.findbackaccount));
			bingcontent.setVisibility(View.VISIBLE);
			bindeditext.requestFocus();
			bindeditext.requestFocusFromTouch();
		} else if (view == getser_msg) {
			textbtntop.setVisibility(View.INVISIBLE);
			String phone = bindeditext.getText().toString().trim();
			if(phone != null){
				if(UntilTools.isMobile(phone)){
					new TimeCount(120000, 1000,getser_msg).start();
					if (ISFIND) {
						Log.e("findbacke",ISFIND+"");
						theBindPhone(4,phone,"retrievalValidateNumber");
					}else {
						theBindPhone(1,phone,"retrievalValidateNumber");
					}
					// Message 501 arrives when the reply carries a code and 600 when the number is
					// rejected. The request is already queued, so the reply goes to this handler
					// only if it is assigned before the reply thread runs.
					handlerbind = new Handler() {
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 501:
								Toast.makeText(MyAccountCenterActivity.this, MyAccountCenterActivity.this.getString(R.string.alreadysend), Toast.LENGTH_LONG).show();
								break;
								
							case 600:
								textbtntop.setText(getString(R.string.thiswrongnum));
								textbtntop.setVisibility(View.VISIBLE);
								break;
							}
							super.handleMessage(msg);
						};
					};
					bindphoneditmsg.requestFocus();
					bindphoneditmsg.requestFocusFromTouch();
				}else{
					textbtntop.setText(getString(R.string.str_please_input_phone_num));
					textbtntop.setVisibility(View.VISIBLE);
				}

			}else{
				textbtntop.setText(getString(R.string.str_please_input_phone_num));
				textbtntop.setVisibility(View.VISIBLE);
			}
		} else if(view == unbindBtn){
			final Dialog dialog = new Dialog(this, R.style.dialognotitle);
			dialog.setContentView(R.layout.unbound_choice);
			Button failedbind,gounbound;
			failedbind = (Button)dialog.findViewById(R.id.failedbind);
			gounbound = (Button)dialog.findViewById(R.id.gounbound);
			failedbind.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			gounbound.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					unbind_layout.setVisibility(View.VISIBLE);
					// A new code is requested only when no countdown is running, so reopening the
					// dialog within 120 s does not send another.
					if (!getunbound) {
						Log.e("getunbound", getunbound + "");
						getunbound_msg.performClick();
					}
					dialog.dismiss();
				}
			});
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			dialog.getWindow().getAttributes().width = (int) (dm.widthPixels * 0.7);
			dialog.getWindow().getAttributes().height = (int) (dm.heightPixels * 0.7);
			dialog.show();
		}else if(view == getunbound_msg){
			// Requests an unbind code (type 3) for the saved bound phone and starts the countdown
			// on this button.
			SharedPreferences preferences = getSharedPreferences("mobile", MODE_PRIVATE);
			String phone = preferences.getString("bindPhone","");
			theBindPhone(3,phone,"retrievalValidateNumber");
			new TimeCount(120000, 1000,getunbound_msg).start();
			unbindlayout_notice.setText(getString(R.string.msg_notice));
			handlerbind = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 501:
						Toast.makeText(MyAccountCenterActivity.this, MyAccountCenterActivity.this.getString(R.string.alreadysend), Toast.LENGTH_LONG).show();
						break;
					}
					super.handleMessage(msg);
				};
			};
		} else if(view == unbind_start_Btn){

			// Compares the typed code with msgcode saved from the last code reply. On a match it
			// posts completeUserInfo with type 3, and message 500 then wipes the mobile
			// preferences and returns to the chooser.
			isunbound = true;
			SharedPreferences preferences = getSharedPreferences("mobile", MODE_PRIVATE);
			String phone = preferences.getString("bindPhone", "");
			System.out.println(phone+"phone"+unbindphon_msg.getText().toString());
			if((unbindphon_msg.getText().toString())!=null){
				SharedPreferences authcodepref = getSharedPreferences("authcode", MODE_PRIVATE);
				String authcodemsg = authcodepref.getString("msgcode", "");
				if(unbindphon_msg.getText().toString().equals(authcodemsg)){
					theBindPhone(3,phone,"completeUserInfo");
					handlerbind = new Handler() {
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 500:
								Editor editor = preferences.edit();
								editor.remove("bindPhone");
								// clear removes every key in the mobile preferences, not only
								// bindPhone.
								editor.clear();
								editor.commit();
								unbind_layout.setVisibility(View.INVISIBLE);
								bindsuess_layout.setVisibility(View.INVISIBLE);
								bindfirst.setVisibility(View.VISIBLE);
								BINDMOBILE = false;
								break;
							}
							super.handleMessage(msg);
						};
					};
				}else{
					unbindlayout_notice.setText(getString(R.string.wrong_authcode));
				}
			}else{
				unbindlayout_notice.setText(getString(R.string.nomsg));
			}
		} else if(view==changeNumBtn){
			bindsuess_layout.setVisibility(View.INVISIBLE);
			changephone_layout.setVisibility(View.VISIBLE);
			oldphone.requestFocus();
			oldphone.requestFocusFromTouch();
		}
		else if(view==getnewbind_msg){
			// Validation order for changing the number: the old number must be non-empty and equal
			// the saved one, and the new one must be a valid mobile that differs from the old.
			// Only then does the countdown start and a type 2 code request go out for the new
			// number. Each failure shows its own notice.
			String old = oldphone.getText().toString();
			String newp = newphone.getText().toString();
			newbind_inputmsg.getText().toString();
			SharedPreferences preferences = getSharedPreferences("mobile", MODE_PRIVATE);
			String boundPhone = preferences.getString("bindPhone", "");
			if(!old.equals("")){
				if(old.equals(boundPhone)){
				wrong_oldnum.setVisibility(View.INVISIBLE);
					if(!newp.equals("")&&UntilTools.isMobile(newp)){
						if(!newp.equals(old)){
						rebind_notice.setVisibility(View.INVISIBLE);
						new TimeCount(120000, 1000,getnewbind_msg).start();
						theBindPhone(2,newp,"retrievalValidateNumber");
						handlerbind = new Handler() {
							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 501:
									Toast.makeText(MyAccountCenterActivity.this, MyAccountCenterActivity.this.getString(R.string.alreadysend), Toast.LENGTH_LONG).show();
									break;
									
								}
								super.handleMessage(msg);
							};
						};
						}else {
							rebind_notice.setText(getString(R.string.rebindtext).toString());
							rebind_notice.setVisibility(View.VISIBLE);
				    	}
					}else{
				    	 rebind_notice.setText(getString(R.string.str_please_input_phone_num).toString());
				    	 rebind_notice.setVisibility(View.VISIBLE);
				     }
				}else{
					wrong_oldnum.setText(getString(R.string.bindwrong_num));
					wrong_oldnum.setVisibility(View.VISIBLE);
			     }
			}else{
				wrong_oldnum.setText(getString(R.string.bankwrong_num));
				wrong_oldnum.setVisibility(View.VISIBLE);
		     }
		}else if(view==bindnewphoneBtn){
			// false routes a 630 reply to rebind_notice in this form. A matching code posts
			// completeUserInfo with type 2; on 500 the new number is saved, the chooser reappears
			// and the balance is reloaded.
			bindornewbind = false;
			SharedPreferences preferences = getSharedPreferences("mobile", MODE_PRIVATE);
			String newmsg = newbind_inputmsg.getText().toString();
			String newp = newphone.getText().toString();
			Log.e("newnum",newmsg+"num"+newp);
			SharedPreferences authcodepref = getSharedPreferences("authcode", MODE_PRIVATE);
			String authcodemsg = authcodepref.getString("msgcode", "");
			Log.e("newnum",newmsg+"num"+newp);
			if(!newmsg.equals("")){
				msg_newnotic.setVisibility(View.INVISIBLE);
				if(newmsg.equals(authcodemsg)){
					theBindPhone(2,newp,"completeUserInfo");
					handlerbind = new Handler() {
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 500:
								Editor editor = preferences.edit();
								editor.putString("bindPhone", newp + "");
								editor.commit();
								changephone_layout.setVisibility(View.INVISIBLE);
								unbind_layout.setVisibility(View.INVISIBLE);
								bindsuess_layout.setVisibility(View.INVISIBLE);
								bindfirst.setVisibility(View.VISIBLE);
								BINDMOBILE = true;
								Refreshmoney(USERID,"");
								break;
							case 630:
							if(bindornewbind){
								textbtntop.setText(MyAccountCenterActivity.this.getString(R.string.rebind));
								textbtntop.setVisibility(View.VISIBLE);
							}else{
							     rebind_notice.setText(MyAccountCenterActivity.this.getString(R.string.rebind));
							     rebind_notice.setVisibility(View.VISIBLE);
							}
							Toast.makeText(MyAccountCenterActivity.this,MyAccountCenterActivity.this.getString(R.string.rebind), Toast.LENGTH_LONG).show();
								break;
							}
							super.handleMessage(msg);
						};
					};
				}else{
					Toast.makeText(MyAccountCenterActivity.this, getString(R.string.wrong_authcode), Toast.LENGTH_LONG).show();
				}
			}else{
				msg_newnotic.setVisibility(View.VISIBLE);
			}
		}else if (view == phoneBtn) {//电信
			// Each of the three buttons opens its own activity; zhifubaoBtn first stops taking
			// focus in touch mode.
			zhifubaoBtn.setFocusableInTouchMode(false);
			Intent intent = new Intent(this, CTracharActivity.class);
			startActivity(intent);
		} else if (view == cmccBtn) {//移动
			zhifubaoBtn.setFocusableInTouchMode(false);
			Intent intent = new Intent(this, CMCCActivity.class);
			startActivity(intent);
		} else if (view == cuccBtn) {//联通
			zhifubaoBtn.setFocusableInTouchMode(false);
			Intent intent = new Intent(this, CUCCracharActivity.class);
			startActivity(intent);
		} else if (view == up) {
			//点击了上一页
			if(nowpage>1){
				nowpage--;
				pagetext.setText(nowpage + "/" + allpage);
				historyItems.clear();
				historyList.clear();
				adapter.notifyDataSetChanged();
				theListOfhistroy(nowpage);
			}else{
				Toast.makeText(this, R.string.toppage, Toast.LENGTH_LONG).show();
			}
			
		} else if (view == down) {
			// Moves to the next page while nowpage is below allpage. E.g. 4/5 becomes 5/5, and on
			// the last page only a toast shows.
			if(nowpage<allpage){
				nowpage++;
				pagetext.setText(nowpage + "/" + allpage);
				historyItems.clear();
				historyList.clear();
				adapter.notifyDataSetChanged();
				theListOfhistroy(nowpage);
				//点击了下一页
			}else{
				Toast.makeText(this, R.string.lastpage, Toast.LENGTH_LONG).show();
			}
			
		} else if (view == zhifubaoBtn) {
			// Opens ZhifubaoActivity only when UntilTools.thepaytool allows it.
			if(UntilTools.thepaytool(this)){
				Intent intent = new Intent(this, ZhifubaoActivity.class);
				startActivity(intent);
			}
		}else if (view == backBtn) {
			// Same exit path as the back key, so the bind prompt may appear instead of the screen
			// closing.
			getAccountBindMsg();
		} else if (view == refreshBtn) {
			// Locks the button for a 3-second countdown, sets isrefresh to 2, requests the
			// balance, and schedules the two-second task that redraws it through moneyshua message
			// 1.
			new TimeCount(3000, 1000,refreshBtn).start();
			task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;   
					moneyshua.sendMessage(message);
				}
			};
			isrefresh = 2;
			Refreshmoney(USERID,"");
			xiaocongbi.setText(R.string.refreshtext);
			refreshBtn.setBackgroundResource(R.drawable.btn_refresh_grey);
            timer = new Timer(true);
            timer.schedule(task, 2 * 1000);

		}else if(view==bindmobile_btn){
			// Submits the phone form. The checks run in order: non-empty phone (else unbanknum),
			// valid mobile (else the input prompt), non-empty code (else nomsg), and code equal to
			// the saved msgcode (else wrong code). Find mode then asks for user info by phone;
			// bind mode posts completeUserInfo with type 1.
			msgnotic.setText(getString(R.string.nomsg));
			bindornewbind = true;
			String bindphone = bindeditext.getText().toString();
			String bindmsg = bindphoneditmsg.getText().toString();
			SharedPreferences preferences = getSharedPreferences("mobile", MODE_PRIVATE);

			SharedPreferences authcodepref = getSharedPreferences("authcode", MODE_PRIVATE);
			String authcodemsg = authcodepref.getString("msgcode", "");

    		preferences.getString("bindPhone", "");
    		Editor editor = preferences.edit();
    		if(!bindphone.equals("")){
    			if(UntilTools.isMobile(bindphone)){
    				textbtntop.setVisibility(View.INVISIBLE);
    			if(!bindmsg.equals("")){
					if(bindmsg.equals(authcodemsg)){
						msgnotic.setVisibility(View.INVISIBLE);
						if(ISFIND){
							Refreshmoney("",bindphone);
							// Message 11 means the account was found. It is shown, saved through
							// GetUserInfo with an empty password, and its id and server id become
							// the ones sent with later requests. The saved bound phone is
							// rewritten only for type 2 accounts.
							moneyfirst = new Handler() {

								public void handleMessage(Message msg) {
								if (msg.what == 11) {
									findednotice.setVisibility(View.VISIBLE);
									find_accountnum.setText(userInfoTable.getUsername()+"");
									bindmobileBtn.requestFocus();
									bindmobileBtn.requestFocusFromTouch();
									GetUserInfo.saveUserInfo(userInfoTable.getUsername(),userInfoTable.getPassword(),
                			    			userInfoTable.getUserID(),"1","1");// 更新用户名与密码
									xiaocongbi.setText(""+userInfoTable.getUsermoney());
									userIDtext.setText(""+userInfoTable.getUsername());
									USERID = userInfoTable.getUserID();
									UserInfoMation.serverId = ""+userInfoTable.getServerID();
									editor.remove("bindPhone");
									if(userInfoTable.getType() == 2){
										editor.putString("bindPhone", "" + userInfoTable.getMobilephone());
										editor.commit();
									}
                						BINDMOBILE = true;
								}
								super.handleMessage(msg);
								}

							};
						}else{
							theBindPhone(1,bindphone,"completeUserInfo");
	    					handlerbind = new Handler() {
		                		public void handleMessage(Message msg) {
		                			switch (msg.what) {
		                			case 500:
		                				bindmobileBtn.requestFocus();
		                				bindmobileBtn.requestFocusFromTouch();
		                				bingcontent.setVisibility(View.INVISIBLE);
		                				bindsuess_layout.setVisibility(View.VISIBLE);
		                				// On success, the masked number is shown and the plain
		                				// number is stored as bindPhone before the balance is
		                				// reloaded.
		                				if(bindphone!=null&&bindphone.length()>0){
		                					String ss = bindphone.replace(bindphone.subSequence(3, 7), "****"); 
		                					suessPhone.setText(ss);
		                					Log.e("bindedtit", bindphone);
		                					editor.putString("bindPhone", bindphone + "");
		                					editor.commit();
                						BINDMOBILE = true;
                						Refreshmoney(USERID,"");
		                				}
		                				break;
		                			case 630:
	            							if(bindornewbind){
	            								textbtntop.setText(MyAccountCenterActivity.this.getString(R.string.rebind));
	            								textbtntop.setVisibility(View.VISIBLE);
	            							}else{
	            							     rebind_notice.setText(MyAccountCenterActivity.this.getString(R.string.rebind));
	            							     rebind_notice.setVisibility(View.VISIBLE);
	            							}
	            							Toast.makeText(MyAccountCenterActivity.this,MyAccountCenterActivity.this.getString(R.string.rebind), Toast.LENGTH_LONG).show();
		                				break;
		                			}
                				super.handleMessage(msg);
                			    };
                			};
						}
					}else{
						msgnotic.setText(getString(R.string.wrong_authcode));
						msgnotic.setVisibility(View.VISIBLE);
					}
				}else{
					msgnotic.setVisibility(View.VISIBLE);
				}
    		}else{
    			textbtntop.setText(getString(R.string.str_please_input_phone_num));
    			textbtntop.setVisibility(View.VISIBLE);
    		}
		}else{
			textbtntop.setText(getString(R.string.unbanknum));
			textbtntop.setVisibility(View.VISIBLE);
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Key presses within 500 ms of the previous one are swallowed and reported as handled.
		if (lastTime > 0 && System.currentTimeMillis() - lastTime < 500) {
			lastTime = System.currentTimeMillis();
			handled = true;
		} else {
			lastTime = System.currentTimeMillis();

			// Back dismisses the history loading dialog and runs getAccountBindMsg instead of the
			// default finish; other keys go to the superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (histroy != null) {
							histroy.dismiss();
							histroy = null;
						}
					getAccountBindMsg();
					return true;
			}
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	/**
	 * Dismisses and drops mProgress; an exception from dismiss is only printed.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleResponse(Request req, Object obj) {

	}

	/**
	 * Parses one history page. page.pageCount becomes allpage, and when data is present each entry
	 * becomes a History with its status and way turned into strings. The loading dialog is then
	 * dismissed, and a thread sends message 200 with nowpage/allpage to handlerpage, whose handler
	 * calls getData. A null reply, absent data or a JSON or number error leaves the list and the
	 * dialog as they were.
	 */
	@Override
	public void handlerhisResonse(final Runnable run, Object obj) {
		if (obj != null) {
			try {
				JSONObject jo = new JSONObject(obj + "");
				Pagenum data = new Pagenum();
				JSONObject js = jo.getJSONObject("page");
				jo.getInt("status");
				// pageCount arrives as a string and is parsed, e.g. 5 lets the down button advance
				// nowpage up to 5.
				data.pageCount = Integer.parseInt(UntilTools.getString(js, "pageCount"));
				allpage = data.pageCount;
				System.out.println(nowpage+"page"+allpage);
				if(!jo.isNull("data")){
					historyItems = new ArrayList<History>();
					JSONArray jsua = jo.getJSONArray("data");
					for (int i = 0; i < jsua.length(); i++) {
						JSONObject jo2 = jsua.getJSONObject(i);
						History data2 = new History();
						if (jo2.has("orderNumber")) {
							data2.ordernum = UntilTools.getString(jo2, "orderNumber");
						}
						if (jo2.has("time")) {
							data2.datenum = UntilTools.getLong(jo2, "time");
						}
						if (jo2.has("money")) {
							data2.moneynum = UntilTools.getFloat(jo2, "money");
						}
						if (jo2.has("type")) {
							data2.type = UntilTools.getString(jo2, "type");
						}
						if (jo2.has("name")) {
							data2.name = UntilTools.getString(jo2, "name");
						}
						if (jo2.has("status")) {
							// Status 0 and 1 map to their own labels; any other number gets the
							// third label.
							int SUESSC2 = Integer.parseInt(UntilTools.getString(jo2,"status"));
							if (SUESSC2 == 0) {
								data2.status = getString(R.string.chargtag_zero);
							}else if (SUESSC2 == 1) {
								data2.status = getString(R.string.chargtag_one);
							} else {
								data2.status = getString(R.string.chargtag_two);
							}
						}
						
						
						// Way codes 1 to 9 map to payment-method labels; any other code leaves way
						// unset.
						if (jo2.has("way")) {
							int waydata = Integer.parseInt(UntilTools.getString(
									jo2, "way"));
							if (waydata == 2) {
								data2.way =  getString(R.string.yinlian);
							} else if(waydata==4){
								data2.way =  getString(R.string.hx);
							}else if (waydata == 1) {
								data2.way =  getString(R.string.zfb_one);
							} else if(waydata==3){
								data2.way =  getString(R.string.bst);
							}else if (waydata==5) {
								data2.way =  getString(R.string.msg_ct);
							} else if(waydata==6){
								data2.way =  getString(R.string.msg_cucc);
							}else if (waydata == 7) {
								data2.way =  getString(R.string.zfb_two);
							} else if(waydata==8){
								data2.way =  getString(R.string.monigh);
							}else if (waydata==9) {
								data2.way =  getString(R.string.cmccchong);
							}
						}
						historyItems.add(data2);
					}
	                    if(histroy!=null){
						histroy.dismiss();
						histroy = null;
	                    }	
						// The label and rows are built on the main thread by handlerpage, so this
						// thread only sends the message.
						histhread = new Thread(){
							@Override
							public void run() {
								Log.e("history", "ladingdata");
								Message msg = new Message();
				     			msg.what = 200;
	                            msg.obj =nowpage+"/"+allpage;
	                            handlerpage.sendMessage(msg);
							}
						};
						histhread.start();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				}
		}
	}

	/**
	 * Turns historyItems into adapter rows, appends them to historyList and notifies the adapter.
	 * Callers clear the list first. It returns that same list.
	 */
	private List<Map<String, Object>> getData() {
		// 消费的用户名,消费记录,时间,方式所对应的值
		if (historyItems != null) {
			if (historyItems.size() > 0) {
				Random random = new Random();
				for (int i = 0; i < historyItems.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					String datenumorder = UntilTools.getStrTimeoder(historyItems.get(i).datenum,MyAccountCenterActivity.this);
					// Types 100 and 201 keep the server order number. Other types show the
					// formatted order time followed by two random digits: a value below 10 is
					// written twice (7 gives 77), and 10 to 89 once (42 gives 42).
					if(historyItems.get(i).type.equals("100")){
						map.put("ordernum",""+historyItems.get(i).ordernum);
					}else if(historyItems.get(i).type.equals("201")){
						int ran = (int)Math.random()*100;
						map.put("ordernum",""+historyItems.get(i).ordernum);
					}else{
						int randomNum = random.nextInt(90);
						if(randomNum<10){
							map.put("ordernum",""+datenumorder+randomNum+randomNum);
						}else{
							map.put("ordernum", ""+datenumorder+randomNum);
						}
					}
					String datenum = UntilTools.getStrTime(
							historyItems.get(i).datenum,MyAccountCenterActivity.this);
					map.put("time", datenum);
					map.put("type", historyItems.get(i).type);
					map.put("status", historyItems.get(i).status);
					// type must be numeric here. 100 is a credit shown with +, while 200 and 201
					// are purchases shown with -; other types get no way or money entry.
					if(Integer.parseInt(historyItems.get(i).type)==100){
					map.put("way",""+getString(R.string.itemchong)+historyItems.get(i).way);
					map.put("money", "+"+historyItems.get(i).moneynum+getString(R.string.xiaocongbi));
					}else if(Integer.parseInt(historyItems.get(i).type)==200){
						if(historyItems.get(i).name.equals("")){
						map.put("way",""+getString(R.string.itemmai)+getString(R.string.historygame)+historyItems.get(i).name);
						}else{
							map.put("way",""+getString(R.string.itemmai)+getString(R.string.historygame)+historyItems.get(i).name);
						}
						map.put("money", "-"+historyItems.get(i).moneynum+getString(R.string.xiaocongbi));
					}else if(Integer.parseInt(historyItems.get(i).type)==201){
						map.put("way",""+getString(R.string.itemmai)+getString(R.string.historygametool)+historyItems.get(i).name);
						map.put("money", "-"+historyItems.get(i).moneynum+getString(R.string.xiaocongbi));
					}
					historyList.add(map);
				}
			}
		}
		adapter.notifyDataSetChanged();
		return historyList;
	}

	/**
	 * Queues a history request for the given 1-based page with the current user id, MAC and server
	 * id.
	 */
	private void theListOfhistroy(int nowpage) {
		sendpostInfo(new HistroyJson(this,this,nowpage,USERID,UserInfoMation.getmacadress(),UserInfoMation.getserverId()));
	}

	// type 4 找回账户时不带用户ID
	private void theBindPhone(int type,String phone,String method) {
		if(type == 4){
			Log.e("theBindPhone", "4");
			sendpostInfo(new BindMobilePhone(this,this,"",UserInfoMation.getmacadress(),phone,UserInfoMation.getserverId(),type,method));
		}else{
			sendpostInfo(new BindMobilePhone(this,this,USERID,UserInfoMation.getmacadress(),phone,UserInfoMation.getserverId(),type,method));
		}
	}

	/**
	 * Required by MySimpleAdapter.AdapterListener; row colouring is done by the listener passed to
	 * the adapter in getview.
	 */
	@Override
	public void addListener(int position, View convertView, Object... arg) {
	}

	/**
	 * Same panel switch as the customBtn branch but without its debounce or loading dialog;
	 * synchronized on the activity.
	 */
	private   synchronized void xiaofeiHistoryBtn() {
		Log.e("xiaofeiHistoryBtn ", "xiaofeiHistoryBtn");
		bilv.setVisibility(View.INVISIBLE);
		// 清除之前的数据
		if (historyItems != null) {
			if (historyItems.size() > 0) {
				historyItems.clear();
			}
		}
		if (historyList != null) {
			if (historyList.size() > 0) {
				historyList.clear();
			}
		}
		adapter.notifyDataSetChanged();
		customBtn.setBackgroundResource(R.drawable.historybn);
		bindmobileBtn.setBackgroundResource(R.drawable.jiaoyi);
		rarchargBtn.setBackgroundResource(R.drawable.jiaoyi);
		rarchargBtn.setTextColor(getResources().getColor(R.color.text_color));
		customBtn.setTextColor(getResources().getColor(R.color.wiate_color));
		bindmobileBtn.setTextColor(getResources().getColor(R.color.text_color));
		btncontent.setVisibility(View.INVISIBLE);
		bingcontent.setVisibility(View.INVISIBLE);
		btncontent2.setVisibility(View.VISIBLE);
		historylayout.setVisibility(View.VISIBLE);
		bindsuess_layout.setVisibility(View.INVISIBLE);
		changephone_layout.setVisibility(View.INVISIBLE);
		bindfirst.setVisibility(View.INVISIBLE);
		unbind_layout.setVisibility(View.INVISIBLE);
		findednotice.setVisibility(View.INVISIBLE);
		pagetext = (TextView) findViewById(R.id.pagetext);
		down.requestFocus();
		down.requestFocusFromTouch();
		theListOfhistroy(nowpage);// 消费记录
	}

	/**
	 * Handles replies to theBindPhone. A reply with data answers a code request. A reply without
	 * data is judged by status: 200 shows a bind or unbind toast and reloads the balance, 800 a
	 * rebind toast, 630 forwards message 630, 600 a wrong-number toast, and any other code except
	 * 801 a failure toast.
	 */
	@Override
	public void handleResponseBindphone(BindMobilePhone req, Object object) {
		if (object != null) {
			try {
				JSONObject jsb = new JSONObject(object + "");
				Log.e("handleResponseBindphone", jsb + "");
	    		if(jsb.has("status")){
	    			Bindphonestatus = jsb.getInt("status");
	    		}
	    		if(jsb.has("data")){
	    			SharedPreferences preferences = getSharedPreferences("authcode", MODE_PRIVATE);
	    			Editor editor = preferences.edit();
	    			// Cleared first, so a data block without validateNo, or with an empty one,
	    			// stores nothing and sends no 501.
	    			authcode = null;
	    			JSONObject jsonObject = jsb.getJSONObject("data");
	    	    	if(jsonObject.has("validateNo")){
	    	    		authcode = jsonObject.getString("validateNo");
	    	    		Log.e("validateNo","validateNo received");
		    			if(!authcode.equals("")){
		    				// The stored msgcode is what the unbind, new-number and bind forms
		    				// compare the typed code against.
		    				editor.putString("msgcode", authcode + "");
		    		    	editor.commit();
		    		    	new Thread(){
		    		    		@Override
		    		    		public void run() {
		    		    			Message message = new Message();
		    		    			message.what = 501;
		    		    			handlerbind.sendMessage(message);
		    		    		}
		    		    	}.start();
		    			}
	    	    	}
	    		}else{
	    			if (Bindphonestatus == 200) {
	    				BINDMOBILE = true;
	    				Toast toast ;
	    				if(isunbound){
	    					toast = Toast.makeText(this, getString(R.string.sueccunbound), Toast.LENGTH_LONG);
	    					isunbound = false;
	    				}else{
	    					toast = Toast.makeText(this, R.string.bindsusecc, Toast.LENGTH_LONG);
	    				}
	    				toast.setGravity(Gravity.CENTER, 0, 0);
	    				toast.show();
	    				Refreshmoney(USERID,"");
	    			} else if (Bindphonestatus == 800) {
	    				Toast toast = Toast.makeText(this, R.string.rebind, Toast.LENGTH_LONG);//重新绑定
	    				toast.setGravity(Gravity.CENTER, 0, 0);
	    				toast.show();
	    			} else if(Bindphonestatus != 801){
	    				if(Bindphonestatus == 630){
	    					new Thread(){
	    			    		@Override
	    			    		public void run() {
	    			    			Message message = new Message();
	    			    			message.what = 630;
	    			    			handlerbind.sendMessage(message);
	    			    		}
	    			    	}.start();
	    				}else if(Bindphonestatus == 600){
	    					Toast.makeText(this, getString(R.string.thiswrongnum),
	    							 Toast.LENGTH_LONG).show();
	    				}else{
	    					BINDMOBILE = false;
	    					Toast toast = Toast.makeText(this, R.string.bindfailed, Toast.LENGTH_LONG);//绑定失败
	    					toast.setGravity(Gravity.CENTER, 0, 0);
	    					toast.show();
	    				}
		    		}
	    			// Afterwards a thread sends 500 for status 200, 600 for status 600, and
	    			// otherwise a message with code 0, which none of the handlerbind variants act
	    			// on.
	    			new Thread(){
	    				@Override
	    					public void run() {
	    					Message message = new Message();
	    						if(Bindphonestatus == 200){
	    							message.what = 500;
	    						}else if(Bindphonestatus == 600){
	    							message.what = 600;
	    						}
	    						handlerbind.sendMessage(message);
	    					}
	    			}.start();
	    		}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
}
	}

	/**
	 * Shows the charge success dialog with the charged amount and the remaining balance. It is
	 * sized after show to 70% of the context's display, and closing it returns focus to
	 * zhifubaoBtn.
	 */
	public void showdialogSecuss(Activity context, String money, String remoney) {
		final Dialog adialog = new Dialog(context, R.style.dialogtct);
		adialog.setContentView(R.layout.sucssescharglayout);
		Window dialogWindow = adialog.getWindow();
		adialog.show();
		Button closedBtn = (Button) adialog.findViewById(R.id.closedBtn2);
		TextView jinenumText = (TextView) adialog.findViewById(R.id.jinenumText);
		TextView yuenumText = (TextView) adialog.findViewById(R.id.yuenumText);
		jinenumText.setText(money);
		yuenumText.setText(remoney);
		closedBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				zhifubaoBtn.requestFocus();
				zhifubaoBtn.requestFocusFromTouch();
				adialog.dismiss();
			}
		});

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (int) (dm.widthPixels * 0.7);
		lp.height = (int) (dm.heightPixels * 0.7);
		adialog.getWindow().setAttributes(lp);
	}

	/**
	 * Account data from the latest successful user info reply; created in onCreate before any
	 * request is queued.
	 */
	private UserInfoTable userInfoTable;
	/**
	 * Balance text from that reply; onCreate and the broadcast receiver show it.
	 */
	String s;
	/**
	 * Status 200 copies name, id, balance, server id, phone and type into userInfoTable and s. A
	 * thread then sends moneyfirst message 11 in find mode (unless a refresh has set isrefresh to
	 * 2) or 10 otherwise. Status 600 marks the phone as wrong, and any other status shows a server
	 * id mismatch toast.
	 */
	@Override
	public void handleResponseUser(Request_UserInfo req, Object obj) {//获取用户信息
		System.out.println("handleResponseUser");
		Log.e("obj=", "" + obj);
		Log.e("req=", "" + req);
		if (req instanceof Request_UserInfo) {
			try {
				 JSONObject js_obj = new JSONObject(obj.toString());
				int status = js_obj.getInt("status");
				if (status == 200) {
					JSONObject jo = js_obj.getJSONObject("data");
					
					userInfoTable.setUsername(jo.getString("userName"));
					userInfoTable.setPassword("");
					userInfoTable.setUserID(jo.getString("id"));
					userInfoTable.setUsermoney(jo.getString("userMoney"));
					userInfoTable.setServerID(jo.getInt("serverId"));
					userInfoTable.setMobilephone(jo.getString("mobile"));
					userInfoTable.setType(jo.getInt("type"));
					UserInfoMation.setuserName(userInfoTable.getUsername());
					s =userInfoTable.getUsermoney() + "";
					Log.e("usermoney=", s+"");
					new Thread() {
						@Override
						public void run() {
							Message message = new Message();
							if(ISFIND && isrefresh !=2){
							 message.what = 11;
							}else{
							 message.what = 10;
							}
							Log.e("timer", "satrt the timer");
        					// Sent only when moneyfirst is set; otherwise the parsed data just
        					// stays in userInfoTable and s.
        					if(moneyfirst != null){
							moneyfirst.sendMessage(message);}
						}
					}.start();
				}else if(status ==600){
						textbtntop.setText(getString(R.string.thiswrongnum));
						textbtntop.setVisibility(View.VISIBLE);
				}else {
					Toast.makeText(this, "用户服务serverID与平台serverID不一致",
							 Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e3) {
				e3.printStackTrace();
			}
		}
	}

	/**
	 * Queues a user info request. An empty userid sends an empty id together with the phone, as
	 * recovery does; otherwise the id is sent and the phone is normally empty.
	 */
	private void Refreshmoney(String userid,String phone) {

if(userid.equals("")){
		Log.e("userid+SERVERID111", userid + 0+"");
		sendpostInfo(new Request_UserInfo(this,this,"",UserInfoMation.getmacadress(),UserInfoMation.getserverId(),phone));
}else{
	Log.e("userid+SERVERID22", userid + 0+"");
	sendpostInfo(new Request_UserInfo(this,this,userid+"",UserInfoMation.getmacadress(),UserInfoMation.getserverId(),phone));
}
	}

	/**
	 * Quits the request thread's looper and drops its handler, so a later sendpostInfo would build
	 * a new thread.
	 */
	@Override
	protected void onDestroy() {
		if (userhandler != null) {
			userhandler.getLooper().quit();
			userhandler = null;
		}
		try {
			mBroadcastReceiver.clearAbortBroadcast();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Creates and shows a ProgressDialog with the given title, message and indeterminate flag, and
	 * returns it for the caller to dismiss.
	 */
	public static ProgressDialog showProgresshistroy(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.show();
		return dialog;
	}
	
	 /**
	  * Shows a data_loading dialog in the dialogtct style and returns it for the caller to
	  * dismiss.
	  */
	 public static Dialog showdataloading(Context context) {
			Dialog dialog = new Dialog(context,  R.style.dialogtct);
			dialog.setContentView(R.layout.data_loading);
			dialog.show();
			return dialog;
		}

	/**
	 * Gives its thread a Looper and publishes a Handler for it in downloadHandler; the loop runs
	 * until that looper is quit.
	 */
	class DownloadThread extends Thread {

		@Override
		public void run() {
			
			Looper.prepare();
			
			downloadHandler = new Handler();
			
			Looper.loop();
			
		}
		
	}
	/**
	 * Turns a dialog cancel into a back key press on the given activity, so cancelling takes the
	 * same path as back, including its 500 ms debounce. The event passed is null.
	 */
	public static class MainOnCancelListener implements DialogInterface.OnCancelListener {
	    Activity mcontext;
	    
	    public MainOnCancelListener(Activity context) {
	        mcontext = context;
	    }

	    public void onCancel(DialogInterface dialog) {
	    	mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	    }
	}
	
	/**
	 * Runs requests one at a time, in post order, on a single HandlerThread. The thread is created
	 * on first use or after onDestroy has cleared userhandler, and an older thread still alive is
	 * interrupted before the new one starts.
	 */
	void sendpostInfo(Runnable r) {
		if (userhandler == null) {
			if(userthread!=null && userthread.isAlive()){
				userthread.interrupt();
			}
			 HandlerThread handlerThread = new HandlerThread("userthread");
			 handlerThread.start();
			 userthread = handlerThread;
			 userhandler = new Handler(handlerThread.getLooper());
		}
		if (userhandler != null) {
			userhandler.post(r);
		}
	}

	@Override
	public void onConnected() {
		Log.e("onConnected", "onConnected");

	}
	/**
	 * Shows the networkBtn view; onConnected only logs.
	 */
	@Override
	public void onDisconnected() {
		Log.e("onDisconnected", "onDisconnected");
		findViewById(R.id.networkBtn).setVisibility(View.VISIBLE);
			
	}
	/**
	 * Closes recharge screens that are open: finishes the instances those activities expose,
	 * dismisses cmobileRacharg if it is showing, and closes mProgress.
	 */
	private void exitrachg(){
		if (ZhifubaoActivity.getInstance()!=null) {
			ZhifubaoActivity.getInstance().finish();
		}
		if (CTracharActivity.getIntance() != null) {
			CTracharActivity.getIntance().finish();
		}
		if (CUCCracharActivity.getIntance() != null) {
			CUCCracharActivity.getIntance().finish();
		}
		if (cmobileRacharg != null && cmobileRacharg.isShowing()) {
			cmobileRacharg.dismiss();
		}
		closeProgress();
	}
	/**
	 * Makes the main controls unfocusable while the offline overlay is up, so key navigation stays
	 * on btnbacknet; clikable restores them.
	 */
	public void unclik(){
		bindeditext.setFocusable(false);
		cuccBtn.setFocusable(false);
		refreshBtn.setFocusable(false);
		up.setFocusable(false);
		down.setFocusable(false);
		backBtn.setFocusable(false);
		rarchargBtn.setFocusable(false);
		rarchargBtn.setFocusable(false);
		customBtn.setFocusable(false);
		zhifubaoBtn.setFocusable(false);
		phoneBtn.setFocusable(false);
		bindmobileBtn.setFocusable(false);
		bindmobile_btn.setFocusable(false);
	}
	public void clikable(){
		bindeditext.setFocusable(true);
		cuccBtn.setFocusable(true);
		refreshBtn.setFocusable(true);
		up.setFocusable(true);
		down.setFocusable(true);
		backBtn.setFocusable(true);
		rarchargBtn.setFocusable(true);
		rarchargBtn.setFocusable(true);
		customBtn.setFocusable(true);
		zhifubaoBtn.setFocusable(true);
		phoneBtn.setFocusable(true);
		bindmobileBtn.setFocusable(true);
		bindmobile_btn.setFocusable(true);
	}
	/**
	 * Exit path for back and backBtn. The bind prompt appears only if inobind is not set in the
	 * donotnoctie preferences, the shown balance is non-zero and the account type is 0; otherwise
	 * the activity finishes. Balance text that is not an integer counts as 0.
	 */
	private void getAccountBindMsg(){
		Log.e("getAccountBindMsg", "inseide");
		int money = 0;
		try {
			money = Integer.parseInt(""+xiaocongbi.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		final SharedPreferences preferences2 = getSharedPreferences("donotnoctie",
				Context.MODE_PRIVATE);
		boolean tagnobind = preferences2.getBoolean("inobind",false);
		Log.e("getAccountBindMsg", "inseide" + money+"/"+tagnobind);
		if(!tagnobind){
			if(money !=0 && userInfoTable.getType()==0){
				final Dialog dialog = new Dialog(MyAccountCenterActivity.this, R.style.dialogtct);
				dialog.setContentView(R.layout.bindaccount_notice_layout);
				Button gobind,nogobind;
				gobind = (Button) dialog.findViewById(R.id.gobind);
			    nogobind = (Button)dialog.findViewById(R.id.nogobind);
			    CheckBox notice_for_bindchekbox = (CheckBox)dialog.findViewById(R.id.notice_for_bindchekbox);
			    gobind.setFocusableInTouchMode(true);
				gobind.requestFocus();
				gobind.requestFocusFromTouch();
				// Ticking the box saves inobind at once, so the prompt stays hidden next time even
				// if the user then chooses to bind.
				notice_for_bindchekbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							Editor editor = preferences2.edit();
							editor.putBoolean("inobind", true);
					    	editor.commit();
						}
					}
				});
				// Binding closes the dialog and opens the binding tab; declining finishes the
				// activity.
				gobind.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						    dialog.dismiss();		
							bindmobileBtn.performClick();
						}
				});
				nogobind.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(notice_for_bindchekbox.isChecked()){
							SharedPreferences preferences = getSharedPreferences("donotnoctie",
									Context.MODE_PRIVATE);
							Editor editor = preferences.edit();
							editor.putBoolean("inobind", true);
							editor.commit();
							dialog.dismiss();
							finish();
						}
					    dialog.dismiss();
					    finish();
					}
				});
				DisplayMetrics dm = new DisplayMetrics();
				MyAccountCenterActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Fixed size of 760 by 440 pixels, unlike the percentage sizing of the other
				// dialogs.
				dialog.getWindow().getAttributes().width = 760;
				dialog.getWindow().getAttributes().height = 440;
				dialog.show();
			}else{
				Log.e("getAccountBindMsg", "inseide no notice" + money+"/"+tagnobind);
				finish();
			}
		}else{
			finish();
		}
	}
	
	/**
	 * Same prompt, shown after the first balance reply, but declining only closes the dialog. The
	 * balance text is parsed without a guard, so it must hold an integer; moneyfirst sets it just
	 * before calling this.
	 */
	private void getAccountBindMsgFirst(){
		Log.e("getAccountBindMsgFirst()", "fristinseide");
		int money = Integer.parseInt(""+xiaocongbi.getText().toString());
		final SharedPreferences preferences2 = getSharedPreferences("donotnoctie",
				Context.MODE_PRIVATE);
		boolean tagnobind = preferences2.getBoolean("inobind",false);
		Log.e("getAccountBindMsgFirst()", money + "fristinseide" + tagnobind);
		if(!tagnobind){
			Log.e("getAccountBindMsgFirst()",money + "fristinseide"+userInfoTable.getType());
			if(money !=0 && userInfoTable.getType()==0){
				final Dialog dialog = new Dialog(MyAccountCenterActivity.this, R.style.dialogtct);
				dialog.setContentView(R.layout.bindaccount_notice_layout);
				Button gobind,nogobind;
				gobind = (Button) dialog.findViewById(R.id.gobind);
			    nogobind = (Button)dialog.findViewById(R.id.nogobind);
			    CheckBox notice_for_bindchekbox = (CheckBox)dialog.findViewById(R.id.notice_for_bindchekbox);
			    gobind.setFocusableInTouchMode(true);
				gobind.requestFocus();
				gobind.requestFocusFromTouch();
				notice_for_bindchekbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							Editor editor = preferences2.edit();
							editor.putBoolean("inobind", true);
					    	editor.commit();
						}
					}
				});
				gobind.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						    dialog.dismiss();		
							bindmobileBtn.performClick();
					}
				});
				nogobind.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(notice_for_bindchekbox.isChecked()){
							SharedPreferences preferences = getSharedPreferences("donotnoctie",
									Context.MODE_PRIVATE);
							Editor editor = preferences.edit();
							editor.putBoolean("inobind", true);
							editor.commit();
							dialog.dismiss();
						}
					    dialog.dismiss();
					}
				});
				DisplayMetrics dm = new DisplayMetrics();
				MyAccountCenterActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				dialog.getWindow().getAttributes().width = 760;
				dialog.getWindow().getAttributes().height = 440;
				dialog.show();
			};
		}
	}

	/**
	 * Countdown that locks a button. Each tick disables it; for code buttons it also sets
	 * getunbound and shows the seconds left as millisUntilFinished / 1000, so 45500 ms shows 45.
	 * onFinish re-enables the button and restores its label, while refreshBtn only has its enabled
	 * state toggled.
	 */
	public class TimeCount extends CountDownTimer { 
		private Button button;
		 public TimeCount(long millisInFuture, long countDownInterval,Button button) { 
		 super(millisInFuture, countDownInterval);
		 this.button = button;
		 }
		
		@Override
		public void onFinish() {
			if(button==refreshBtn){
				button.setClickable(true);
				button.setEnabled(true);
				button.setFocusable(true);
			}else{
				button.setText(getString(R.string.sermsgnotice));
				button.setClickable(true);
				button.setEnabled(true);
				button.setFocusable(true);
				getunbound = false;
			}
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			if(button==refreshBtn){
				button.setClickable(false);
				button.setEnabled(false);
				button.setFocusable(false);
			}else{
				button.setClickable(false);
				button.setEnabled(false);
				button.setFocusable(false);
				getunbound = true;
				button.setText(getString(R.string.aginsend)+"("+millisUntilFinished / 1000+"秒"+")");
			}
		}
	}
	
	/**
	 * Interrupts and forgets the thread that posts the history page message.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(histhread!=null){
			histhread.interrupt();
			histhread = null;
		}
		Log.d("meng", "onPause2");
	}
	
	/**
	 * 1001 opens the binding tab and 1002 the history tab by simulating clicks; 1000 and any other
	 * value leave the recharge tab.
	 */
	private void whichfragment(int whichone){
		switch (whichone) {
		case 1000:
			
			break;
        case 1001:
        	bindmobileBtn.performClick();
			break;
        case 1002:
        	customBtn.performClick();
			break;
		
		default:
			break;
		}
	}
	
}
