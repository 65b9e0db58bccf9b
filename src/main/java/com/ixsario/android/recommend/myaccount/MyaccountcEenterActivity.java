/*
 * Account screen that shows the user's coin balance, offers top-up through two carrier dialogs and
 * a signed payment order, binds a phone number, and pages through transaction history. Network
 * work is queued as Runnables: balance, history and binding go through sendpostInfo on a
 * HandlerThread, and order creation goes through sendDownReq on a Looper thread. The results
 * arrive in the callback methods implemented here, which parse JSON into fields such as user, str,
 * historyItems, allpage and BINDMOBILE. UI changes are then handed by message code to Handlers
 * created on the main thread: moneyfirst, moneyshua, handlerpage, handlerbind and mHandler.
 * handlerpage and handlerbind are created right after their request is queued, and the matching
 * callback sends to them later.
 */
package com.ixsario.android.recommend.myaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pay.info.NotePad;
import com.pay.info.R;
import com.pay.info.showPayActivity;
import com.pay.info.utils;

import java.net.URLEncoder;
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
 * Request objects are built with this as both their context and their callback target, so their
 * results come back through the response methods of the interfaces listed here.
 */
public class MyaccountcEenterActivity extends Activity implements OnClickListener,
		IResponseHandler, IResponseZhifubao, MySimpleAdapter.AdapterListener, HistoryCoutsom {
	static String TAG = "MainActivity";
	
    Handler downloadHandler;
    private Button refreshBtn;
	private Button up;
	private Button down;
	private Button cuccBtn;
	private Button phoneBtn;
	private Button backBtn;
	private Button zhifubaoBtn;
	private Button rarchargBtn;
	TextView xiaocongbi;
	TextView textbtntop;
	private Timer timer;
	private TimerTask task;
	/**
	 * Filled in onCreate, either from the cached utils session or from column 0 of the
	 * content-provider row. It is parsed with Integer.parseInt when a payment order is created, so
	 * it must hold digits by then.
	 */
	public static String USERID;// 用户ID
	private Handler handler;
	/**
	 * Stays null until the first history response that contains data; each such response replaces
	 * it with a new list. The adapter's colour callback indexes it by row position.
	 */
	private ArrayList<History> historyItems;	//数据
	private ListView layoutlistview;			//listview
	private UserEntity user;
	private ProgressDialog mProgress;
	private Button customBtn; // 消费记录
	/**
	 * One-based page number. The up and down buttons keep it between 1 and allpage, and every
	 * history request sends it.
	 */
	int nowpage = 1;// 当前页
	TextView pagetext;// 页码
	private Handler userhandler;
	/************ bing phone ***********************/
	private Button bindmobileBtn, bindmobile_btn;	//绑定
	Button sumitchong; 					   //支付
	TextView xieyitext, moneynotice, bilv;		  // 协议
	EditText editText;								//编辑
	private RelativeLayout btncontent,
			btncontent2,historylayout,bingcontent;
	/**
	 * The same list object is given to MySimpleAdapter, so it is cleared and refilled in place and
	 * never reassigned.
	 */
	private ArrayList<Map<String, Object>> historyList;	//历史记录
	private RadioGroup radioGroup;				//单选组
	private RadioButton radioButton1, radioButton2, radioButton3;
	private	MySimpleAdapter adapter;				//数据适配器
	/**
	 * True while a bound number is shown locked in bindeditext. It decides whether bindmobile_btn
	 * sends a bind request or unlocks the field for editing.
	 */
	boolean BINDMOBILE;							//绑定的标识
	String mobilenum;							//电话
	EditText bindeditext;	
	public static String HARDWARE;// 硬件
	public static BroadcastReceiver mBroadcastReceiver;// 广播接口
	ImageView checkbox;
	private CustomProgressDialog dialog;
	
	/**
	 * Amount of the current top-up, read when the order is created. It starts at 2, is set to 0
	 * when the amount field is tapped, and is reused by the success dialog to compute the new
	 * balance.
	 */
	float num = 2;
	boolean flag = true;
	String Jcontent = null;
	String historybackInfo = null;
	/**
	 * Last known balance as text, taken from utils or from the user-info response. The success
	 * dialog parses it with Integer.parseInt.
	 */
	String str;
	/**
	 * Preset amount picked by the radio buttons: 2, 5 or 10. A value of 0 means no preset is
	 * active.
	 */
	float numchoice = 0;
	/**
	 * CT, CUCC and ZFB record which top-up channel was last opened; each click handler sets one of
	 * them to 1 and the rest to 0.
	 */
	private int CT;// 电信标示
	private int CUCC;// 联通标示
	private int ZFB = 1;// 支付宝标示
	private boolean shifubaoBt_flag = true;
	private Handler moneyshua;
	Thread downTh;
	private Handler handlerbind;// 电话绑定
	private Handler handlerpage;
	private Handler moneyfirst;// 第一次获取钱
    /**
     * Total page count, copied from page.pageCount in every history response.
     */
    int allpage;   //总页码
	NeedInfomation infomation = new NeedInfomation();
	/**
	 * Loading dialog shown while history loads. While it is non-null, the back key only dismisses
	 * it instead of asking to leave.
	 */
	private ProgressDialog histroy = null; // 进度条
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.myaccount_main);
		Intent intent = getIntent();
		user = new UserEntity();
		// getview must run first, because the code below writes to userIDtext and xiaocongbi,
		// which are assigned there.
		getview();
		// Receives what 10, which handleResponseUser sends after parsing the user. It is created
		// before the cursor branch below can call Refreshmoney.
		moneyfirst = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 10) {
					xiaocongbi.setText(user.getUserMoney() + "");
				}
				super.handleMessage(msg);
			};

		};
		// A cached user name means utils already holds the session, including the balance.
		// Otherwise the first provider row supplies the id (column 0), name (1), server id (2) and
		// mac (3). These are copied into utils so later requests can read them there.
		if (utils.getuserName() != null) {
			userIDtext.setText(utils.getuserName());
			USERID = utils.getuserid();
			str = utils.getuserbanlance();
		} else {
			Uri myUri = NotePad.Notes.CONTENT_URIs;
			Cursor cur = this.managedQuery(myUri, null, null, null, null);
			if (cur != null && cur.moveToFirst()) {
				USERID = cur.getString(0);
				userIDtext.setText(cur.getString(1));
				String name = cur.getString(1);
				String severid = cur.getString(2);
				String mac = cur.getString(3);
				utils.setmacadress(mac + "");
				utils.setserverId(severid + "");
				utils.setuserName(name + "");
				utils.setuserid(USERID + "");
				// Refreshmoney builds its request from utils values, so it runs after the setters
				// above. In this branch str stays null until the response arrives.
				Refreshmoney();
				cur.close();
				Log.e("CUR", name + "name" + severid + "severid" + mac + "mac");
			}
		}
		infomation.setUserid(utils.getuserid());
		infomation.setHardware(utils.getmacadress());
		infomation.setSeverid(utils.getserverId());
		infomation.setMoney(str);

		handler = new Handler();
		// Both codes show user.getUserMoney(), printing "0" for zero, then cancel the pending task
		// and drop the timer. Code 1 comes from the refresh timer, so it also restores the refresh
		// button's focusability and normal background.
		moneyshua = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 10:
					int money = user.getUserMoney();
					if (money != 0) {
						xiaocongbi.setText(money + "");
					} else {
						xiaocongbi.setText("0");
					}
					task.cancel();
					timer = null;
					break;
				case 1:
					refreshBtn.setFocusable(true);
					refreshBtn
							.setBackgroundResource(R.drawable.refreshmoney_button);
					int money1 = user.getUserMoney();
					if (money1 != 0) {
						xiaocongbi.setText(money1 + "");
					} else {
						xiaocongbi.setText("0");
					}
					task.cancel();
					timer = null;
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
		System.out.println(utils.getuserName() + "米" + utils.getuserid() + "米"
				+ utils.getuserbanlance() + "米");
		// When the balance came from neither utils nor a response yet, "0.0" is shown until
		// moneyfirst or moneyshua writes the fetched value.
		if (str != null) {
			xiaocongbi.setText(str);
		} else {
			xiaocongbi.setText("0.0");
		}

		// Missing extras read as 0. The tests run in order, so chaxun 1 takes precedence over any
		// CTchaxun value. Values 1, 2 and 5 refresh the balance with a two-second timer. Only
		// chaxun 1 and CTchaxun 2 also open the history page. chaxun 3 and CTchaxun 4 only move
		// focus to a channel button.
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				String action = arg1.getAction();
				int chaxun = arg1.getIntExtra("chaxun", 0);
				int ctChaxun = arg1.getIntExtra("CTchaxun", 0);
				if (chaxun == 1) {
					try {
						Refreshmoney();
						// The task must exist before moneyshua can run, because moneyshua calls
						// task.cancel().
						task = new TimerTask() {// 定时器
							public void run() {
								Message message = new Message();
								message.what = 1;
								Log.e("timer", "satrt the timer");
								moneyshua.sendMessage(message);
							}
						};
						xiaocongbi.setText(R.string.refreshtext);
						refreshBtn.setFocusable(false);
						refreshBtn
								.setBackgroundResource(R.drawable.btn_refresh_grey);
						timer = new Timer(true);
						timer.schedule(task, 2000);
						// Replaces the refreshing text with the cached balance right away; the
						// timer message two seconds later shows the fetched value.
						xiaocongbi.setText(str + "");
						phoneBtn.requestFocus();
						phoneBtn.requestFocusFromTouch();
						xiaofeiHistoryBtn();
						// xiaofeiHistoryBtn has already queued the request, and handlerhisResonse
						// sends its page text here. Assigning the Handler on the main thread makes
						// its messages run there.
						handlerpage = new Handler() {
							public void handleMessage(
                     Message msg) {
								switch (msg.what) {
								case 200:
									System.out
											.println("配置适配器");
									pagetext.setText(String
											.valueOf(msg.obj));
									layoutlistview.setAdapter(adapter);
									break;
								default:
									break;
								}
								super.handleMessage(msg);
							};
						};
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (ctChaxun == 2 || ctChaxun == 5) {
					try {
						Refreshmoney();
						task = new TimerTask() {// 定时器
							public void run() {
								Message message = new Message();
								message.what = 1;
								Log.e("timer", "satrt the timer");
								moneyshua.sendMessage(message);
							}
						};
						xiaocongbi.setText(R.string.refreshtext);
						refreshBtn.setFocusable(false);
						refreshBtn
								.setBackgroundResource(R.drawable.btn_refresh_grey);
						timer = new Timer(true);
						timer.schedule(task, 2000);
						if (ctChaxun == 2) {
							xiaofeiHistoryBtn();
							handlerpage = new Handler() {
								public void handleMessage(
                         Message msg) {
									switch (msg.what) {
									case 200:
										System.out
												.println("配置适配器");
										pagetext
												.setText(String
														.valueOf(msg.obj));
										layoutlistview
												.setAdapter(adapter);
										break;
									default:
										break;
									}
									super.handleMessage(msg);
								};
							};
						}
						phoneBtn.requestFocus();
						phoneBtn.requestFocusFromTouch();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (chaxun == 3) {
					cuccBtn.requestFocus();
					cuccBtn.requestFocusFromTouch();
				} else if (ctChaxun == 4) {
					phoneBtn.requestFocus();
					phoneBtn.requestFocusFromTouch();
				}
			}
		};
	}

	TextView userIDtext;

	private UserInfoTable userInfoTable;

	/**
	 * Finds the views, registers this activity as their click listener and builds the history
	 * adapter. pagetext is not looked up here; xiaofeiHistoryBtn does that.
	 */
	private void getview() {
		textbtntop = (TextView) findViewById(R.id.textbtntop);
		bilv = (TextView) findViewById(R.id.bilv);
		bingcontent = (RelativeLayout) findViewById(R.id.bingcontent);
		bindmobile_btn = (Button) findViewById(R.id.bindmobile_btn);
		bindmobileBtn = (Button) findViewById(R.id.bindMoblieBtn);
		bindeditext = (EditText) findViewById(R.id.bindphonedit);
		refreshBtn = (Button) findViewById(R.id.refresh);
		backBtn = (Button) findViewById(R.id.btnback);
		xiaocongbi = (TextView) findViewById(R.id.xiaocongbi);
		userIDtext = (TextView) findViewById(R.id.useridtext);// 绑定上一次的id
		cuccBtn = (Button) findViewById(R.id.cuccPhoneBtn);
		up = (Button) findViewById(R.id.uppageBtn);
		down = (Button) findViewById(R.id.lastpageBtn);
		layoutlistview = (ListView) findViewById(R.id.listviewhistory);
		historylayout = (RelativeLayout) findViewById(R.id.historylayout);
		btncontent2 = (RelativeLayout) findViewById(R.id.btncontent2);
		btncontent = (RelativeLayout) findViewById(R.id.btncontent);
		rarchargBtn = (Button) findViewById(R.id.rarchargBtn);// 充值
		rarchargBtn.setBackgroundResource(R.drawable.historybn);
		customBtn = (Button) findViewById(R.id.customBtn);// 消费记录
		zhifubaoBtn = (Button) findViewById(R.id.zhifubaoBtn);// 支付宝
		historyList = new ArrayList<Map<String, Object>>();
		phoneBtn = (Button) findViewById(R.id.phoneBtn);
		cuccBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		up.setOnClickListener(this);
		down.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		rarchargBtn.setOnClickListener(this);
		// performClick runs the recharge branch of onClick at once, so the screen opens on the
		// recharge panel. Every view that branch touches is already assigned above.
		rarchargBtn.performClick();
		customBtn.setOnClickListener(this);		//消费记录
		zhifubaoBtn.setOnClickListener(this);	//支付宝
		phoneBtn.setOnClickListener(this);	
		bindmobileBtn.setOnClickListener(this);
		bindmobile_btn.setOnClickListener(this);
		layoutlistview.setDivider(null);
		layoutlistview.setCacheColorHint(0);
		
	   // The keys map, in order, to item1 through item5 of each row. The listener colours the
	   // money column by comparing the row's status text with the three chargtag strings: blue,
	   // red or black.
	   adapter	=new MySimpleAdapter(this, historyList, R.layout.listviewitem, 
				new String[]{"ordernum","time","way","money","status"},
				new int[]{R.id.item1,R.id.item2,R.id.item3,R.id.item4,R.id.item5},
				new MySimpleAdapter.AdapterListener() {
			// 按状态设置金额颜色
			@Override
			public void addListener(int position, View convertView, Object... objects) {
				try{
					// Only rows below position 11 are coloured. Any exception, for example when
					// historyItems is still null or shorter than the position, is caught and
					// reported with a toast.
					if(historyItems.size()>0){
					if (position<11) {
						TextView view = (TextView) convertView.findViewById(R.id.item4);
						String index=historyItems.get(position).status;
						if(index.equals(getString(R.string.chargtag_zero))){
						    view.setTextColor(Color.BLUE);
						}
						else if(index.equals(getString(R.string.chargtag_one))){
						    view.setTextColor(Color.RED);
						}
						else if(index.equals(getString(R.string.chargtag_two))){
							view.setTextColor(Color.BLACK);
						}
					}
					}
					
				}catch (Exception e) {
					Toast.makeText(MyaccountcEenterActivity.this,"点击过快",Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});

		if (!zhifubaoBtn.isFocused()) {
			zhifubaoBtn.requestFocus();
			zhifubaoBtn.setFocusableInTouchMode(true);
		}
	}

	@Override
	public void onClick(View view) {

		// Clicks are routed by comparing the view with each stored button reference.
		if (view == rarchargBtn) { //充值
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
		} else if (view == customBtn) { //消费记录
			// The Handler is created right after the request is queued, so handlerhisResonse must
			// not answer before this assignment.
			try {
				xiaofeiHistoryBtn();
				handlerpage = new Handler() {
					public void handleMessage(android.os.Message msg) {
						switch (msg.what) {
						case 200:
							System.out.println("配置适配器");
							pagetext.setText(String.valueOf(msg.obj));
							layoutlistview.setAdapter(adapter);
							break;
						default:
							break;
						}
						super.handleMessage(msg);
					};
				};
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (view ==bindmobileBtn) {	//绑定
			bilv.setVisibility(View.INVISIBLE);
			bindmobileBtn.setBackgroundResource(R.drawable.historybn);
			rarchargBtn.setBackgroundResource(R.drawable.jiaoyi);
			customBtn.setBackgroundResource(R.drawable.jiaoyi);
			rarchargBtn.setTextColor(getResources().getColor(R.color.text_color));
			customBtn.setTextColor(getResources().getColor(R.color.text_color));
			bindmobileBtn.setTextColor(getResources().getColor(R.color.wiate_color));
			// Shows the binding panel. The key bindPhone in the "mobile" preferences defaults to
			// an empty string, which means no number is bound yet.
			bingcontent = (RelativeLayout) findViewById(R.id.bingcontent);
			btncontent.setVisibility(View.INVISIBLE);
			btncontent2.setVisibility(View.INVISIBLE);
			historylayout.setVisibility(View.INVISIBLE);
			bingcontent.setVisibility(View.VISIBLE);
			mobilenum=getSharedPreferences("mobile", MODE_PRIVATE).getString("bindPhone", "");
			Log.e("bind", mobilenum);
			if(!mobilenum.equals("")){
				Log.e("bind", mobilenum);
				bindeditext.setText(mobilenum);
				bindeditext.setBackgroundDrawable(null);
				bindeditext.setEnabled(false);
				bindmobile_btn.setText(R.string.bindbtnedit);
				BINDMOBILE=true;
			}else{
				Log.e("bindmobile", "bind");
				BINDMOBILE=false;
				bindeditext.setBackgroundResource(R.drawable.bg_edtext);
				bindeditext.setEnabled(true);
				bindmobile_btn.setText(R.string.bindbtnbind);
			}
		} else if (view == phoneBtn) {   //电信
			
			// Both carrier dialogs are sized to 70% of the screen in each direction. For example,
			// a 1280x720 display gives 896x504.
			zhifubaoBtn.setFocusableInTouchMode(false);
			CT = 1;
			CUCC = 0;
			ZFB = 0;
				PhoneRarcharg phoneRarcharg = new PhoneRarcharg(this, R.style.dialogtct);
				DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕分辨率
				getWindowManager().getDefaultDisplay().getMetrics(dm); // 去dialog 进行设置
				phoneRarcharg.getWindow().getAttributes().width = (int) (dm.widthPixels * 0.7);
				phoneRarcharg.getWindow().getAttributes().height = (int) (dm.heightPixels * 0.7);
				phoneRarcharg.show();
		} else if (view == cuccBtn) {   //联通
			zhifubaoBtn.setFocusableInTouchMode(false);
			CT = 0;
			CUCC = 1;
			ZFB = 0;
			CUCCmobileRacharg cmobileRacharg = new CUCCmobileRacharg(this, R.style.dialognotitle);
				DisplayMetrics dm = new DisplayMetrics();  // 获取屏幕分辨率
				getWindowManager().getDefaultDisplay().getMetrics(dm);  // 去dialog 进行设置
				cmobileRacharg.getWindow().getAttributes().width = (int) (dm.widthPixels * 0.7);
				cmobileRacharg.getWindow().getAttributes().height = (int) (dm.heightPixels * 0.7);
				cmobileRacharg.show();

		} else if (view == up) {
				// The page is changed and both lists are emptied before the request goes out, so
				// old rows disappear while the new page loads. A duration of 1 is
				// Toast.LENGTH_LONG.
				if (nowpage>1) {
					nowpage--;
					pagetext
							.setText(nowpage + "/"+ allpage); //显示当前页
					historyItems.clear();
					historyList.clear();
					adapter.notifyDataSetChanged();
					theListOfhistroy(nowpage);
				} else {
					Toast.makeText(this, R.string.toppage, 1).show();
				}
		} else if (view == down) {
			// Same steps as the previous-page branch, bounded above by allpage from the last
			// response.
			if (nowpage < allpage) {
				nowpage++;
				pagetext.setText(nowpage + "/" + allpage);
				historyItems.clear();
				historyList.clear();
				adapter.notifyDataSetChanged();
				theListOfhistroy(nowpage);
			} else {

				Toast.makeText(this, R.string.lastpage, 1).show();
			}
		} else if (view == zhifubaoBtn) {   //支付宝
				CT = 0;
				CUCC = 0;
				ZFB = 1;
				// The amount dialog opens only when UntilTools.thepaytool returns true.
				boolean b = UntilTools.thepaytool(this);
				if (b) {
					showdialog(this);			//对话框
				}	
		} else if (view == backBtn) {
			finish();
		} else if (view == refreshBtn) {
			// The task is created before Timer(true) schedules it, because moneyshua cancels it
			// later. The daemon timer fires once, 2000 ms after the balance request is queued.
			task = new TimerTask() {// 定时器
				public void run() {
					Message message = new Message();
					message.what = 1;
					moneyshua.sendMessage(message);
				}
			};
			Refreshmoney();
			xiaocongbi.setText(R.string.refreshtext);
			refreshBtn.setBackgroundResource(R.drawable.btn_refresh_grey);
			timer = new Timer(true);
			timer.schedule(task, 2000);

		} else if (view == bindmobile_btn) {	//电话绑定

			bindeditext.requestFocus();
			bindeditext.requestFocusFromTouch();
			// An invalid number shows the textbtntop hint. A valid number either unlocks the field
			// when BINDMOBILE is true, or locks it. Locking sends a bind request only when the
			// number differs from the stored one.
			String bindphone = bindeditext.getText().toString();
			
			Log.e("numhone", bindphone + "存" + mobilenum);
			SharedPreferences preferences = getSharedPreferences("mobile",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			/***** 判断手机格式是否正确 *****/
			if (UntilTools.isMobile(bindphone)) {
			  textbtntop.setVisibility(View.INVISIBLE);	
				if (!BINDMOBILE) {
					if (!mobilenum.equals(bindphone)) {
						// The removal is only written out when commit runs in the 500 handler
						// below, together with the new number.
						editor.remove("bindPhone");
						theBindPhone(bindphone);			//绑定
						// handleResponseBindphone sends what 500 to this Handler only after status
						// 200. That is when the number is locked in the field and saved to
						// preferences.
						handlerbind = new Handler() {
							public void handleMessage(android.os.Message msg) {
								switch (msg.what) {
								case 500:
									bindmobile_btn
											.setText(getString(R.string.bindbtnedit));
									bindeditext.setBackgroundDrawable(null);
									bindeditext.setEnabled(false);
									bindmobileBtn.requestFocus();
									bindmobileBtn.requestFocusFromTouch();	
									editor.putString("bindPhone", bindphone);
									editor.commit();
									break;
								default:
									break;
								}
								super.handleMessage(msg);
							}

						};
						Log.e("bindedtit", bindphone);
						// Set before any reply arrives; handleResponseBindphone sets it back to
						// false for any status other than 200 or 800.
						BINDMOBILE = true;
					} else {
						Toast toast = Toast.makeText(this, R.string.unrebind,
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						bindmobile_btn.setText(getString(R.string.bindbtnedit));
						bindeditext.setEnabled(false);
						bindeditext.setBackgroundDrawable(null);
						BINDMOBILE = true;
					}

				} else {
					Log.e("bindmobile", "bind");
					BINDMOBILE = false;
					bindeditext.setBackgroundResource(R.drawable.bg_edtext);
					bindeditext.setEnabled(true);
					bindmobile_btn.setText(R.string.bindbtnbind);
				}
			} else {
				textbtntop.setVisibility(View.VISIBLE);	
			}

		}
	}

	String getSignType() {
		// Appended to the order string after the signature.
		return "sign_type=\"RSA\"";
	}

	/**
	 * Returns false only when partner or seller is null or empty.
	 */
	private boolean checkInfo() {
		String partner = "YOUR_ALIPAY_PARTNER_ID";
		String seller = "YOUR_ALIPAY_PARTNER_ID";
		if (partner == null || partner.length() <= 0
				|| seller == null || seller.length() <= 0) {
			return false;
		}
		return true;
	}

	String getCharset() {
		return "charset=\"utf-8\"";
	}
	/**
	 * Turns a dialog cancel into a back-key press with a null event. The back path of onKeyDown
	 * does not read the event, so either the loading dialog is dismissed or the exit prompt
	 * appears.
	 */
	public static class MainOnCancelListener implements OnCancelListener {
		Activity mcontext;

		public MainOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}

	}

	class DownloadThread extends Thread {
		@Override
		public void run() {
			// downloadHandler is assigned inside run, after Looper.prepare. Callers therefore
			// cannot see it until this thread has actually started running.
			Looper.prepare();
			downloadHandler = new Handler();
			Looper.loop();
		}
	}

	public void sendDownReq(Runnable r, int delayMillis) {

		// The first call starts the Looper thread and sleeps for one second so run can assign
		// downloadHandler. If it is still null after that second, r is not posted.
		if (downloadHandler == null) {
			if (downTh != null) {
				if (downTh.isAlive()) {
					downTh.interrupt();
				}
			}
			downTh = new DownloadThread();
			downTh.start();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (downloadHandler != null) {
			// A delay of zero or less posts r for immediate execution; any other value posts it
			// after that many milliseconds.
			if (delayMillis <= 0)
				downloadHandler.post(r);
			else
				downloadHandler.postDelayed(r, delayMillis);
		}
	}

	/**
	 * Builds the amount dialog. A typed amount takes precedence over a preset, and a preset is
	 * used only when the field is empty and numchoice is above 0. With an empty field and the
	 * second button checked, numchoice is 5, so num becomes 5 and an order for 5 is queued.
	 */
	private void showdialog(Context context) {
		numchoice = 0;
		Dialog zfbadialog = new Dialog(this, R.style.dialognotitle);  //支付对话框
		zfbadialog.setContentView(R.layout.rarchargdialog);
		Button colesbtn = (Button) zfbadialog.findViewById(R.id.colesbtn);
		moneynotice = (TextView) zfbadialog.findViewById(R.id.moneynotice);
		radioGroup = (RadioGroup) zfbadialog.findViewById(R.id.radiogroup);
		radioButton1 = (RadioButton) zfbadialog.findViewById(R.id.tenbtn);
		radioButton2 = (RadioButton) zfbadialog.findViewById(R.id.thirtybtn);
		radioButton3 = (RadioButton) zfbadialog.findViewById(R.id.fivtybtn);
		xieyitext = (TextView) zfbadialog.findViewById(R.id.xieyitext);
		editText = (EditText) zfbadialog.findViewById(R.id.inputnum);
		sumitchong = (Button) zfbadialog.findViewById(R.id.sumitchong);
		xieyitext.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //文字加下划线。
		// 按钮关闭
		colesbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zhifubaoBtn.requestFocus();
				zhifubaoBtn.requestFocusFromTouch();
				zfbadialog.dismiss();
			}
		});
		// 查看协议
		xieyitext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, XieyiAcitvity.class);
				context.startActivity(intent);
			}
		});
		// This check runs before the change listener is attached, so the preselected first button
		// leaves numchoice at 0. Submitting then uses the num already held: 2 on first use,
		// otherwise the last amount.
		radioGroup.check(radioButton1.getId());
		radioButton1.requestFocus();
		radioButton1.setFocusableInTouchMode(true);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						radioButton1.setFocusableInTouchMode(false);
						radioButton1.setFocusable(false);
						if (checkedId == radioButton1.getId()) {
							numchoice = 2;
						} else if (checkedId == radioButton2.getId()) {
							numchoice = 5;
						} else if (checkedId == radioButton3.getId()) {
							numchoice = 10;
						}
						radioButton1.setFocusable(true);
					}
				});
		editText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				radioButton1.clearFocus();
				radioButton1.setChecked(false);
				radioButton2.setChecked(false);
				radioButton3.setChecked(false);
				radioGroup.clearCheck();
				// Tapping the amount field clears every preset and zeroes num and numchoice, so a
				// later submit depends on the typed text alone.
				num = 0;
				numchoice = 0;
				Log.e("edtext", num + "选择" + numchoice);

			}
		});
		sumitchong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String nums = editText.getText().toString();
				if (!nums.equals("")) {
					num = Float.parseFloat(nums);
				} else {
					if (numchoice > 0) {
						num = numchoice;
					}
				}
				Log.e("sumitchong", num + "确定" + numchoice);
				// A non-positive amount keeps the dialog open and shows moneynotice. Otherwise the
				// order request goes to the download thread, which on first use blocks this click
				// for the one-second wait in sendDownReq.
				if (num > 0) {
					// 支付宝下单
					CreateOrder_zhifubao order_zhifubao = new CreateOrder_zhifubao(
							MyaccountcEenterActivity.this, MyaccountcEenterActivity.this,
							Integer.parseInt(USERID), utils.getmacadress(),
							Integer.parseInt(utils.getserverId()), num);
					// 启动线程
					sendDownReq(order_zhifubao, -1);
					zfbadialog.dismiss();
				} else {
					moneynotice.setVisibility(View.VISIBLE);
				}

			}
		});
		// The size is applied after show with setAttributes: 65% of the screen width and 60% of
		// its height.
		Window dialogWinow = zfbadialog.getWindow();
		zfbadialog.show();
		LayoutParams lp = dialogWinow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (int) (dm.widthPixels * 0.65);
		lp.height = (int) (dm.heightPixels * 0.6);

		zfbadialog.getWindow().setAttributes(lp);
		if(radioButton1.isFocused()){
			Log.e("radioButton1", radioButton1.isFocused()+"");
		}else{
			radioButton1.requestFocus();
			radioButton1.requestFocusFromTouch();
			Log.e("radioButton1", radioButton1.isFocused()+"");
		}
	}

	String sign(String signType1, String content) {
		// Returns the result of Rsa.sign over content with the key literal given here.
		return Rsa.sign(
				content,
				"YOUR_RSA_PRIVATE_KEY");

	}

	/**
	 * Runs with what 1 when MobileSecurePayer returns its result string. The text between
	 * "resultStatus={" and "};memo=" is the status; for "resultStatus={9000};memo={}" the start is
	 * 0 + 14 and the end is 18, giving "9000". A checkSign result of 1, any other status, or any
	 * exception leads to the failure dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				String strRet = (String) msg.obj;
				Log.e(TAG, strRet);
				switch (msg.what) {
				case 1: {
					closeProgress();
					BaseHelper.log(TAG, strRet);
					try {
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");

						tradeStatus = strRet.substring(imemoStart, imemoEnd);

						ResultChecker resultChecker = new ResultChecker(strRet);
						int retVal = resultChecker.checkSign();
						if (retVal == 1) {
							showDialog(MyaccountcEenterActivity.this);
						} else {

							if (tradeStatus.equals("9000")) {
								// The new balance is the integer in str plus num * 100. With str
								// "300" and num 5, this gives 300 + 500.0 = "800.0".
								showdialogSecuss(MyaccountcEenterActivity.this, num + "",
										Integer.parseInt(str)
												+ (num * 100) + "");
							} else {
								showDialog(MyaccountcEenterActivity.this);
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
						showDialog(MyaccountcEenterActivity.this);
					}

				}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open history loading dialog. Otherwise it asks for confirmation,
		// and confirming copies the current balance into utils before finishing. Returning true
		// keeps the default back handling from running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (histroy != null) {
				histroy.dismiss();
				histroy = null;
			} else {
				new AlertDialog.Builder(
						MyaccountcEenterActivity.this)
						.setTitle(R.string.exitnotice)
						.setMessage(R.string.exitthecharg)
						.setPositiveButton(R.string.Ensure,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										Intent back = new Intent();
										back.setClass(MyaccountcEenterActivity.this,showPayActivity.class);
										utils.setuserbanlance(String.valueOf(user.getUserMoney()));
										finish();
									}
								})
						.setNegativeButton(R.string.Cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Creates, configures and shows a ProgressDialog, returning it so the caller can dismiss it
	 * later.
	 */
	public static ProgressDialog showProgresshistroy(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		ProgressDialog  dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.show();
		return dialog;
	}

	/**
	 * Clears the field after dismissing, so a second call does nothing. Exceptions from dismiss
	 * are only printed.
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

	/**
	 * Joins key="value" pairs with &. money goes through Float.toString, so 10 becomes "10.0"; a
	 * null argument becomes the text "null".
	 */
	String getOrderInfo(String body, String subject, String orderNumber,
			Float money, String notifyUrl) {
		String strOrderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=" + "\"" + orderNumber + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"" + subject + "\"";
		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"" + body + "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + money + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + "\"" + notifyUrl + "\"";
		return strOrderInfo;
	}

	@Override
	public void handlerhisResonse(Runnable run, Object obj) {
		// A null response is ignored. Otherwise page.pageCount always updates allpage, while rows
		// are rebuilt only when data is non-null. With a null data, the loading dialog stays until
		// back is pressed.
		if (obj != null) {
			try {
					History history;
					int SUESSC;
					JSONObject jo = new JSONObject(obj+"");
					Pagenum pagenum= new Pagenum();
					JSONObject page=jo.getJSONObject("page");
					int status=jo.getInt("status");
					pagenum.pageCount=Integer.parseInt(UntilTools.getString(page, "pageCount"));

					allpage= pagenum.pageCount;
					System.out
									.println(nowpage
											+ "page"
											+ allpage);
					
					if (!jo.isNull("data")) {
						historyItems=new ArrayList<History>();
						JSONArray array = jo.getJSONArray("data");
					for (int	i = 0; i < array.length(); i++) {						
								JSONObject jo2 = array.getJSONObject(i);
								history = new History();
								if (jo2.has("orderNumber")) {
									history.ordernum = UntilTools
											.getString(jo2,
													"orderNumber");
								}
								if (jo2.has("time")) {
									history.datenum = UntilTools.getLong(jo2,
											"time");
								}
								if (jo2.has("money")) {
									history.moneynum = UntilTools.getFloat(
											jo2, "money");
								}
								if (jo2.has("type")) {
									history.type = UntilTools.getString(jo2,
											"type");
								}
			                     if (jo2.has("name")) {
			                         history.name = UntilTools.getString(jo2,
					                  "name");
			                 }
								if (jo2.has("status")) {
									SUESSC = Integer.parseInt(UntilTools
											.getString(jo2, "status"));
									// Status 0 and 1 each map to their own chargtag string, and
									// every other value maps to chargtag_two. The adapter colours
									// rows by comparing against these same strings.
									if (SUESSC == 0) {
										history.status = this
												.getString(R.string.chargtag_zero);
									} else if (SUESSC == 1) {
										history.status = this
												.getString(R.string.chargtag_one);
									} else {
										history.status = this
												.getString(R.string.chargtag_two);
									}
								}
								if (jo2.has("way")) {
									// Way codes 1 to 8 each map to a string resource; any other
									// code leaves history.way unset.
									int wayCode = Integer.parseInt(UntilTools
											.getString(jo2, "way"));
									if (wayCode == 2) {
										history.way = getString(R.string.yinlian);
									} else if (wayCode == 4) {
										history.way = getString(R.string.hx);
									} else if (wayCode == 1) {
										history.way = getString(R.string.zfb_one);
									} else if (wayCode == 3) {
										history.way = getString(R.string.bst);
									} else if (wayCode == 5) {
										history.way = getString(R.string.msg_ct);
									} else if (wayCode == 6) {
										history.way = getString(R.string.msg_cucc);
									}
			                         else if (wayCode == 7) {
			                         	history.way = getString(R.string.zfb_two);
									   } else if (wayCode == 8) {
										history.way = getString(R.string.monigh);
		                              }
								}
								historyItems.add(history);
							}
							// getData appends to historyList, which xiaofeiHistoryBtn or the page
							// buttons cleared before the request.
							getData();
							if (histroy != null) {
								histroy.dismiss();
								histroy = null;
							}
							
							// The thread only sends the message. handlerpage was created on the
							// main thread, so the page text and adapter are set there.
							Thread thread = new Thread() {
								public void run() {
									Log.e("history",
											"ladingdata");
									Message msg = new Message();
									msg.what = 200;
									msg.obj = nowpage + "/" + allpage;
									handlerpage
											.sendMessage(msg);
								};
							};
							thread.start();
						}
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
					historyLoadFailed();
				} catch (JSONException e2) {
					e2.printStackTrace();
					historyLoadFailed();
				}
		}

	}
	private void historyLoadFailed() {
		if (histroy != null) {
			histroy.dismiss();
			histroy = null;
		}
		Toast.makeText(this, R.string.remote_call_failed,
				Toast.LENGTH_SHORT).show();
	}
	private List<Map<String, Object>> getData() {
		// Each History becomes one map keyed like the adapter's from array. Types 100 and 201 use
		// the server order number. Other types build one from the formatted time plus a random
		// value from 0 to 89, doubled when it is one digit. A draw of 7 appends "77", and 42
		// appends "42", so the suffix always has two digits.
		if(historyItems!=null&&historyItems.size()>0){
			Random random = new Random();
			for (int i = 0; i < historyItems.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					String datenum = UntilTools.getStrTimeoder(
							historyItems.get(i).datenum, this);
					if (historyItems.get(i).type.equals("100")) {
						map.put("ordernum",
								historyItems.get(i).ordernum);
					}
					else if(historyItems.get(i).type.equals("201")){
					
						int randomValue = (int)Math.random()*100 ;
						map.put("ordernum",historyItems.get(i).ordernum);
					} 
					else {
						int randomNum = random.nextInt(90);
						if (randomNum < 10) {
							map.put("ordernum", new StringBuilder(String.valueOf(datenum)).append(
									randomNum).append(randomNum).toString());
							
						} else {
							map.put("ordernum", new StringBuilder(String.valueOf(datenum)).append(
									randomNum).toString());
							
						}
					}
					String datenum2 = UntilTools.getStrTime(
							historyItems.get(i).datenum,this);
					map.put("time", datenum2);
					
					map.put("type", historyItems.get(i).type);
					map.put("status", historyItems.get(i).status);
					// Type 100 is shown with a plus sign and the itemchong prefix before the way.
					// Types 200 and 201 are shown with a minus sign and the itemmai prefix before
					// the name. Other types get no way or money entry. A non-numeric type throws
					// NumberFormatException into the catch of handlerhisResonse.
					if (Integer.parseInt(historyItems.get(i).type) == 100) {	
						map.put("way", new StringBuilder(getString(R.string.itemchong)).append(
								historyItems.get(i).way).toString());
						map.put("money",
								"+" + historyItems.get(i).moneynum
										+ getString(R.string.xiaocongbi));
					} else if (Integer.parseInt(historyItems.get(i).type) == 200) {
						if(historyItems.get(i).name.equals("")){
							map.put("way", new StringBuilder(getString(R.string.itemmai)).append(
									"游戏-").append(historyItems.get(i).name).toString());
						}
						else
						{map.put("way", new StringBuilder(getString(R.string.itemmai)).append(
								"游戏-").append(historyItems.get(i).name).toString());
						}
						map.put("money",
								"-" + historyItems.get(i).moneynum
										+ getString(R.string.xiaocongbi));
					}
					else if (Integer.parseInt(historyItems.get(i).type) == 201) {
						map.put("way", new StringBuilder(getString(R.string.itemmai)).append(
								"道具-").append(historyItems.get(i).name).toString());
						map.put("money",
								"-" + historyItems.get(i).moneynum
										+ getString(R.string.xiaocongbi));
					}
					historyList.add(map);
				
		  }
		}
			return historyList;
	}
	private void theListOfhistroy(int nowpage) {
		// Queues a history request for the given page; the result returns through
		// handlerhisResonse.
		sendpostInfo(new HistroyJson(this, this, nowpage, USERID,
				utils.getmacadress(), Integer.parseInt(utils.getserverId())));
	}

	/**
	 * Shows the charged amount and the new balance. Closing it returns focus to zhifubaoBtn, and
	 * its size is 70% of the screen each way.
	 */
	public void showdialogSecuss(Activity context, String money, String remoney) {
		Dialog adialog = new Dialog(context, R.style.dialogtct);
		adialog.setContentView(R.layout.sucssescharglayout);
		Window win = adialog.getWindow();
		adialog.show();
		Button button = (Button) adialog.findViewById(R.id.closedBtn2);
		TextView textView = (TextView) adialog.findViewById(R.id.jinenumText);
		TextView textViewyue = (TextView) adialog.findViewById(R.id.yuenumText);

		textView.setText(money);
		textViewyue.setText(remoney);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zhifubaoBtn.requestFocus();
				zhifubaoBtn.requestFocusFromTouch();
				adialog.dismiss();
			}
		});
		LayoutParams lp = win.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		;
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (int) (dm.widthPixels * 0.7);
		lp.height = (int) (dm.heightPixels * 0.7);
		adialog.getWindow().setAttributes(lp);
	}

	/**
	 * Failure dialog sized like the success dialog; closing it also returns focus to zhifubaoBtn.
	 */
	public void showDialog(Activity context) {
		Dialog adialog = new Dialog(context, R.style.dialogtct);
		adialog.setContentView(R.layout.failedcharglayout);
		Window win = adialog.getWindow();
		adialog.show();
		Button button = (Button) adialog.findViewById(R.id.closedBtn);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zhifubaoBtn.requestFocus();
				zhifubaoBtn.requestFocusFromTouch();
				adialog.dismiss();
			}
		});
		LayoutParams lp = win.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		;
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (int) (dm.widthPixels * 0.7);
		lp.height = (int) (dm.heightPixels * 0.7);
		adialog.getWindow().setAttributes(lp);
	}

	Thread userthread;

	@Override
	public void handleResponseUser(Request_UserInfo req, Object obj) {

		System.out.println("handleResponseUser");
		Log.e("obj=", obj + "");
		Log.e("req=", req + "");
		// Every field is read with a getter that throws on a missing key, so one missing key skips
		// all the updates that follow. The JSONException is only printed.
		if (req instanceof Request_UserInfo) {
			try {
				JSONObject jst = new JSONObject(obj.toString());
	
                    JSONObject jo = jst.getJSONObject("data");
				
						user.setUsername(jo.getString("userName"));
						user.setLevel(jo.getInt("level"));
						user.setGameMoney(jo.getInt("gameMoney"));
						user.setUserMoney(jo.getInt("userMoney"));
						user.setUserPoints(jo.getInt("userPoints"));
						user.setCoupon(jo.getInt("coupon"));
						user.setMedal(jo.getString("medal"));
						// The balance is cached in str and in utils, so onCreate and the success
						// dialog can use it later.
						str = user.getUserMoney() + "";
						Log.e("usermoney=", str + "");
                        utils.setuserbanlance(str+"" );
						// The message is sent from a separate thread; moneyfirst was created on
						// the main thread, so the balance text is written there.
						Thread thread = new Thread() {
							public void run() {
								Message message = new Message();
								message.what = 10;
								Log.e("timer", "satrt the timer");
								moneyfirst.sendMessage(message);
							};
						};
						thread.start();

				

			} catch (JSONException e3) {

				e3.printStackTrace();
			}
		}

	}

	private void Refreshmoney() {
		// Queues a user-info request; its result fills user and str through handleResponseUser.
		sendpostInfo(new Request_UserInfo(this, this, USERID,utils.getmacadress(), Integer.parseInt(utils.serverId)));
	}

	/**
	 * The adapter uses its own anonymous listener, so this implementation does nothing.
	 */
	@Override
	public void addListener(int position, View convertView, Object... objects) {
	}
	  /**
     * 消费记录
     */
	private void xiaofeiHistoryBtn() {	
		  // The loading dialog is shown first, so onKeyDown can close it while the request runs.
		  // Both lists are emptied before the current nowpage is requested. pagetext is looked up
		  // here because the page Handler writes to it.
		  histroy = showProgresshistroy(
				    MyaccountcEenterActivity.this, null,
					"数据加载中···", false,true);
				bilv.setVisibility(View.INVISIBLE);
				if (historyItems!=null&&historyItems.size() > 0) {
					historyItems.clear();
				}
				if (historyList!= null && historyList.size() > 0) {
					historyList.clear();
				}
				adapter.notifyDataSetChanged();
				customBtn.setBackgroundResource(R.drawable.historybn);
				bindmobileBtn.setBackgroundResource(R.drawable.jiaoyi);
				rarchargBtn.setBackgroundResource(R.drawable.jiaoyi);
				theListOfhistroy(nowpage);
				rarchargBtn.setTextColor(getResources().getColor(R.color.text_color));
				customBtn.setTextColor(getResources().getColor(R.color.wiate_color));
				bindmobileBtn.setTextColor(getResources().getColor(R.color.text_color));
				btncontent.setVisibility(View.INVISIBLE);
				bingcontent.setVisibility(View.INVISIBLE);
				btncontent2.setVisibility(View.VISIBLE);
				historylayout.setVisibility(View.VISIBLE);
				pagetext = (TextView) findViewById(R.id.pagetext);
				down.requestFocus();
				down.requestFocusFromTouch();
	}
	/**
	 *电话绑定
	 */
	
	private void theBindPhone(String phone) {
		// Queues the bind request; handleResponseBindphone receives the reply.
		sendpostInfo(new BindMobilePhone(this, this, USERID, utils
				.getmacadress(), phone, Integer.parseInt(utils.serverId)));
	}

	@Override
	public void handleResponseBindphone(BindMobilePhone req, Object object) {
		// A missing status stays 0 and counts as a failure. 200 confirms the binding and signals
		// handlerbind with what 500. 800 only shows the rebind toast and leaves BINDMOBILE as it
		// is. Any other value clears BINDMOBILE.
		if(object!=null){
			int status=0;
		try{
		JSONObject jsb= new JSONObject(object+"");
		if (jsb.has("status")) {
           status= jsb.getInt("status");
	      } 
			    Toast toast;
				if(status==200){
					    BINDMOBILE=true;
						toast=Toast.makeText(this, R.string.bindsusecc, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						Thread thread1 = new Thread() {
							@Override
							public void run() {
								Message message1 = new Message();
								message1.what = 500;
								handlerbind.sendMessage(message1);
							}
						};
						thread1.start();
					}else if(status==800){
							toast=Toast.makeText(this, R.string.rebind, Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
					}else{
						BINDMOBILE=false;
						toast=Toast.makeText(this, R.string.bindfailed, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
		   } catch (JSONException e1) {
				e1.printStackTrace();
		}
		}
		
	}

	@Override
	public void handleResponse(Request req, Object obj) {
	}
	
	 @Override
     protected void onDestroy(){
			try {
				// Exceptions here are only printed, so shutting down the background loopers below
				// still runs.
				mBroadcastReceiver.clearAbortBroadcast();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Quitting each Looper ends the loop of its background thread, letting the thread
			// finish after the activity is gone.
			if (userhandler != null) {
				userhandler.getLooper().quit();
			}
			if (downloadHandler != null) {
				downloadHandler.getLooper().quit();
			}
	    	super.onDestroy();
		 }

	// 请求线程：首次使用时启动带 Looper 的后台线程
	void sendpostInfo(Runnable r) {
		// HandlerThread.getLooper blocks until the thread's Looper is ready, so userhandler is
		// usable at once. That is why no sleep is needed here, unlike in sendDownReq.
		if (userhandler == null) {
			if (userthread != null && userthread.isAlive()) {
				userthread.interrupt();
			}
			HandlerThread ht = new HandlerThread("userthread");
			ht.start();
			userthread = ht;
			userhandler = new Handler(ht.getLooper());
		}
		if (userhandler != null) {
			userhandler.post(r);
		}
	}

	@Override
	public void handlerZhifubao(CreateOrder_zhifubao req, Object obj) {
		// An order is built only for status 200 with a data object. Other replies show nothing,
		// and a JSON error shows the failure toast. money arrives as an integer divided by 100, so
		// 1000 becomes 10.0. Missing body, subject, orderNumber or notifyUrl values stay null and
		// appear as "null" in the order string.
		if (obj != null) {
			JSONObject data = null;
			int status = 0;
			try {
				JSONObject jsb = new JSONObject(obj + "");
				if (jsb.has("data")) {
					data = jsb.getJSONObject("data");
				}
				Log.e("jsb=", jsb+"");
				if (jsb.has("status")) {
					status = jsb.getInt("status");
				}
				Log.e("str=", status+"");
				if (jsb != null && data != null) {
					if (status == 200) {
						String body = null;
						String subject = null;
						String orderNumber = null;
						float money = 0;
						String notifyUrl = null;
						if (data.has("sign")) {
							data.getString("sign");
						}
						if (data.has("body")) {
							body = data.getString("body");
						}
						if (data.has("time")) {
							data.getLong("time");
						}
						if (data.has("subject")) {
							subject = data.getString("subject");
						}
						if (data.has("orderNumber")) {
							orderNumber = data.getString("orderNumber");
						}
						if (data.has("money")) {
							money = data.getInt("money")/100f;
							Log.e("money", money+"");
						}
						if (data.has("notifyUrl")) {
							notifyUrl = data.getString("notifyUrl");
						}

						String orderInfo = getOrderInfo(body, subject,
								orderNumber, money, notifyUrl);
						Log.e("orderInfo=", orderInfo+"");
						String signType = getSignType();
						String strsign = sign(signType, orderInfo);
						Log.e("sign:", strsign);
						// 仅需对sign 做URL编码
						strsign=URLEncoder.encode(strsign);

						// The final string is the order fields, then sign="<encoded signature>",
						// then sign_type="RSA", joined by &.
						String info = orderInfo + "&" + "sign=" + "\"" + strsign
								+ "\"" + "&" + getSignType();
						Log.e("orderInfo:", info);

						MobileSecurePayer msp = new MobileSecurePayer();
						// mHandler receives the payment result as message what 1. The "paying"
						// progress dialog is shown only when pay returns true, and mHandler closes
						// it with closeProgress.
						boolean bRet = msp.pay(info, mHandler,
								1, this);
						if (bRet) {
							closeProgress();
							mProgress = BaseHelper
									.showProgress(
											this,
											null,
											"正在支付",
											false, true);
						}
					}
				}

			} catch (JSONException e) {
				Toast.makeText(this, R.string.remote_call_failed,
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		}

	}
}
