/*
 * Runs a payment confirmation screen that another app starts with order extras, and sends a result
 * back to that app. onCreate calls getinfo, which checks the extras and that the launcher package
 * is installed. isthedabase then either reads the saved account at once or first runs
 * ClientVersionLoader, whose onLoadComplete saves the account and posts back. goBuyGamestep copies
 * the account into UserInfoMation, getthegameinfo validates the order, and dosent posts JSON on a
 * worker thread; mHandler hands the reply to parse. parse shows either the paydialog or an alert,
 * and the buy button sends confirmPayment or starts a recharge. The static Type, objresult and
 * returnresult carry state between worker threads, handlers and click listeners.
 */
package com.ixsario.MyAccount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.Loader.OnLoadCompleteListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.inner.XCGameInit;
import com.ixsario.api.pojo.inner.XCUserinfo;
import com.ixsario.center.classes.BroadcastReceiverAction;
import com.ixsario.center.classes.UserInfo;
import com.ixsario.center.loader.ClientVersionLoader;
import com.ixsario.center.utils.GetMac;
import com.ixsario.center.utils.GetUserInfo;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnLoadCompleteListener so that clientVersionLoader, registered in init under id 0,
 * can deliver its XCGameInit result to onLoadComplete.
 */
@SuppressLint("HandlerLeak")
public class showPaytoolActivity extends Activity implements
		OnLoadCompleteListener<XCGameInit> {
	private Context context;
	int dWidth;
	int dHeight;
	/**
	 * Endpoint that both dopost variants send their JSON to.
	 */
	public static final String BASE_URL = "http://data.paystore.example:8080/tvstore/faces.do";
	/**
	 * Read only by showDialog: 0 fills the goods rows, any other value hides the payprop1 block.
	 */
	public static int buyType = 0;
	/**
	 * Set by compareMoney; when true the buy button starts a recharge instead of confirming
	 * payment.
	 */
	boolean isrecharge;
	TextView txtpname;
	TextView moneyNotenough;
	TextView congMoney;
	String username;
	String userid;
	String acount;
	String balance;
	int hslWidth;
	int hslHeight;
	String GameName;
	TextView title;
	String getResult;
	Button btnClose;
	/**
	 * Assigned in onCreate and returned by getinstance, so it points at the most recently created
	 * instance.
	 */
	public static showPaytoolActivity instance = null;
	Button btnBuy;
	TextView payName;
	TextView txtz;
	TextView txtprop;
	TextView payAcount;
	TextView payBalance;
	LinearLayout showNotEnough;
	LinearLayout llt;
	static String MacAddress = null;
	private GetMac getmac = new GetMac();
	static int iamount;
	Handler mhandler;
	Intent mintent;
	public static String payresult = null;
	int p1 = 0;
	String FILENAME = "ticket.properties";
	String FILEPATH;
	static int ipid;
	boolean isfirst;
	public static int uid = 2;
	public static int sid = 1;
	/**
	 * Last message shown by showMessage; the alert's back button returns it through Exit.
	 */
	static String returnresult = null;
	/**
	 * Kind of request in flight: 0 is payment and 1 is confirmPayment (see PAYMENT and
	 * CONFIRM_PAY). dosent writes it, dopost reads it and mHandler matches replies against it.
	 */
	static int Type = 0;
	/**
	 * Raw server reply written by the worker thread in dosent and then carried to mHandler in
	 * msg.obj.
	 */
	static String objresult = null;
	/**
	 * Progress dialog opened by isthedabase; showMessage, showDialog and goBuyGamestep dismiss it
	 * and set it to null, so a second dismiss is skipped.
	 */
	ProgressDialog diao;
	public final int PAYMENT = 0;
	public final int CONFIRM_PAY = 1;
	public String issuccess = null;
	TextView txtct;
	String sign = null;
	private ClientVersionLoader clientVersionLoader;
	Intent intentecommend = new Intent(
			new BroadcastReceiverAction().ACTION_DOCLIENTINITIAL);

	/**
	 * Whether this file exists decides in isthedabase if the account must be fetched through
	 * ClientVersionLoader first.
	 */
	private final String XC_DATA_PATH = "/data/data/app.android.applicationxc/files/xc/launcher/"
			+ "ticket.properties";
	XCUserinfo xcuserinfo = new XCUserinfo();
	/**
	 * Back button of the payalert layout; handler message 100 focuses it.
	 */
	Button button;
	String appName = null;
	String properNe = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Must run before any setContentView, and showMessage and showDialog are the only places
		// that set content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getinfo();

		// Screen size in pixels. showMessage and showDialog size the fatherBack panel to 47% of
		// the width and 54% of the height; for example 1920x1080 gives 902x583.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		hslWidth = dm.widthPixels;
		hslHeight = dm.heightPixels;
		
		
	}

	/**
	 * Called from goPayforGameHandler on message 999. It reads the launcher package's versionName,
	 * which stays null if that package is missing, and starts the loader with the MAC from
	 * UntilTools; the result arrives at onLoadComplete.
	 */
	public void init(Context context) {
		this.context = context;
		
		String versionName = null;
		try {
			versionName =  getPackageManager().getPackageInfo(
					"app.android.applicationxc", 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		new XCDirectoryUtils(this);

		clientVersionLoader = new ClientVersionLoader(this);
		// The listener must be registered before startLoading so that the completed load reaches
		// onLoadComplete.
		clientVersionLoader.registerListener(0, this);

		clientVersionLoader.setParams(UntilTools.GetMac(), versionName);
		clientVersionLoader.startLoading();
	}

	/**
	 * Finishes with no result only when all seven extras are absent. If any one is present the
	 * flow goes on, and getthegameinfo later rejects a partial set; for example an intent carrying
	 * only amount ends at the accerror alert.
	 */
	public void getinfo() {
		Log.e("getgameinfo", "getgameinfo");
		mintent = getIntent();
		if (mintent.getStringExtra("partnerId") == null
				&& mintent.getStringExtra("amount") == null
				&& mintent.getStringExtra("signType") == null
				&& mintent.getStringExtra("orderNo") == null
				&& mintent.getStringExtra("PackageName") == null
				&& mintent.getStringExtra("goodsDes") == null
				&& mintent.getStringExtra("sign") == null) {
			finish();

		} else {
			if (!isExist()) {
				// Type 2 selects the back-to-game hint text in showMessage.
				showMessage(getString(R.string.uninstalldxc), 2);
			} else {
				isthedabase();
			}
		}
	}
	
	/**
	 * Checks the order extras in a fixed order, and the first failure shows accerror with the
	 * customer-service hint (type 0) and stops. Only a fully valid order is stored in
	 * UserInfoMation and sent as a payment request through dosent(0).
	 */
	private void getthegameinfo(){
		if (mintent.getStringExtra("partnerId") == null
				|| mintent.getStringExtra("amount") == null
				|| mintent.getStringExtra("signType") == null
				|| mintent.getStringExtra("orderNo") == null
				|| mintent.getStringExtra("PackageName") == null
				|| mintent.getStringExtra("goodsDes") == null
				|| mintent.getStringExtra("sign") == null) {
			showMessage(getString(R.string.accerror), 0);
		} else {
			if (!isNumeric(mintent.getStringExtra("amount"))) {
				showMessage(getString(R.string.accerror), 0);
			} else {
				// isNumeric accepts an empty string, but parseAmount then returns -1. "0" and a
				// value too large for int ("3000000000" gives -1) are also rejected here, so only
				// 1 up to Integer.MAX_VALUE passes.
				if (parseAmount(mintent.getStringExtra("amount")) <= 0) {
					showMessage(getString(R.string.accerror), 0);
				} else {
					// Case-sensitive: "MD5" or "rsa" fail.
					if (!mintent.getStringExtra("signType").equals("RSA")
							&& !mintent.getStringExtra("signType").equals("md5")) {
						showMessage(getString(R.string.accerror), 0);
					} else {
						// partnerId must be digits only; any digit string also passes
						// isConSpeCharacters.
						if (!(isNumeric(mintent.getStringExtra("partnerId")) && isConSpeCharacters(mintent
								.getStringExtra("partnerId")))) {
							showMessage(getString(R.string.accerror), 0);
						} else {
							// orderNo must be 12 to 20 digits counted on the raw string, so
							// "12345678901" (11 digits) fails and "123456789012" passes.
							if (mintent.getStringExtra("orderNo").length() < 12
									|| mintent.getStringExtra("orderNo")
											.length() > 20
									|| !isNumeric(mintent
											.getStringExtra("orderNo"))
									|| !isConSpeCharacters(mintent
											.getStringExtra("orderNo"))) {
								showMessage(getString(R.string.accerror), 0);
							} else {
								UserInfoMation.setorderNo(mintent
										.getStringExtra("orderNo"));
								UserInfoMation.setpid(mintent
										.getStringExtra("partnerId"));
								UserInfoMation.setamount(mintent
										.getStringExtra("amount"));
								UserInfoMation.setsigntype(mintent
										.getStringExtra("signType"));
								UserInfoMation.setpkgName(mintent
										.getStringExtra("PackageName"));
								UserInfoMation.setproperty(mintent
										.getStringExtra("goodsDes"));
								UserInfoMation.setsign(mintent
										.getStringExtra("sign"));
								// Type 0 means the reply goes to the paytype-0 branch of parse,
								// which fills and shows the pay dialog.
								dosent(0);
							}
						}

					}
				}
			}
		}
	}

	public static showPaytoolActivity getinstance() {
		return instance;
	}

	/**
	 * Returns result code 1 with "message" and a string "status"; both branches put the same keys,
	 * so success and failure differ only in the message text. The callers in this file pass status
	 * 2.
	 */
	public void Exit(String message, int status) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (message.equals(getString(R.string.successd))) {
			bundle.putString("message", message);
			bundle.putString("status", String.valueOf(status));
		} else {
			bundle.putString("message", message);
			bundle.putString("status", String.valueOf(status));
		}
		intent.putExtras(bundle);
		this.setResult(1, intent);
		finish();
	}

	/**
	 * Equal amounts count as enough, so balance 100 against cost 100 shows the pay text and hides
	 * the close button. Balance 50 against cost 100 switches to recharge mode and keeps close
	 * visible.
	 */
	private void compareMoney(int acount, int cost) {
		if (acount < cost) {
			moneyNotenough.setText(R.string.alertinfo);
			btnBuy.setText(getResources().getText(R.string.chong));
			isrecharge = true;
		} else {
			moneyNotenough.setText(R.string.alertinfoenought);
			btnBuy.setText(getResources().getText(R.string.zhifutext));
			btnClose.setVisibility(View.GONE);

			isrecharge = false;
		}

	}

	/**
	 * paytype is the Type that the reply was dispatched with. Any parse failure, missing key or
	 * non-numeric status falls into the catch and shows the network error with the back-to-game
	 * hint.
	 */
	public void parse(int paytype, String parseresult) {
		try {
			String appName = null;

			JSONObject jsonresult = null;
			System.out.println("--------------getResult:" + parseresult);

			if (parseresult == null) {

				showMessage(getString(R.string.neterror), 1);
			} else {

				jsonresult = new JSONObject(parseresult);
			}

			// org.json getString throws on a missing key rather than returning null, which lands
			// in the catch below.
			String sta = jsonresult.getString("status");
			int status = 0;

			if (sta == null) {
				showMessage(getString(R.string.accerror), 0);
			} else {
				status = Integer.parseInt(sta); // JSON中的状态码
			}

			System.out.println("----------------status:" + status);

			String msg = jsonresult.getString("message"); // 服务器返回信息
			if (msg == null) {
				showMessage(getString(R.string.accerror), 0);
			}

			String mbanlance;
			JSONObject json;
			// Any non-200 code is turned into an alert by payment.
			if (status != 200) {
				payment(status);
			} else {
				// 交易成功
				if (paytype == 0) {
					// Payment reply: the data object supplies appName, serverId, userMoney, money
					// and goodsDes for the dialog.
					json = jsonresult.getJSONObject("data");
					Log.e("json", "" + json);
					if (json == null) {
						showMessage(getString(R.string.neterror), 1);
					}
					if (json.has("appName")) {
						appName = json.getString("appName");
						Log.e("appName=", appName + "");
					} else {
						showMessage(getString(R.string.accerror), 0);
					}

					if (appName == null) {
						showMessage(getString(R.string.accerror), 0);
					} else {
						UserInfoMation.setgameName(appName);
					}
					String sid = json.getString("serverId");
					if (sid != null) {
						UserInfoMation.setserverId(sid);
					} else {
						showMessage(getString(R.string.accerror), 0);
					}
					System.out.println("-----------------Type==0");
					// The balance and the cost arrive as JSON ints and are kept as decimal
					// strings, which showDialog parses back with Integer.parseInt for
					// compareMoney.
					String userBanlance = String.valueOf(json
							.getInt("userMoney"));
					if (userBanlance != null) {
						UserInfoMation.setuserbanlance(userBanlance);
						Log.e("setuserbanlance", userBanlance + "" + "222");
					}

					String cost = String.valueOf(json.getInt("money")); // 消费金额
					if (cost == null) {

						showMessage(msg, 1);
					} else {
						UserInfoMation.setamount(cost);
					}

					String properNe = json.getString("goodsDes");
					if (properNe == null) {

						showMessage(msg, 1);
					} else {
						UserInfoMation.setproperty(properNe);
					}

					showDialog();

				} else if (paytype == 1) {
					Intent result = new Intent();
					result.setClass(this, ShowPaymentSucess.class);
					startActivity(result);
				} else {
					// Any other type only refreshes the balance from data.userMoney and redraws
					// the dialog.
					json = jsonresult.getJSONObject("data");

					if (json == null) {
						showMessage(getString(R.string.neterror), 1);
					}
					mbanlance = String.valueOf(json.getInt("userMoney"));
					UserInfoMation.setuserbanlance(mbanlance);
					Log.e("setuserbanlance", mbanlance + "");
					showDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showMessage(getString(R.string.neterror), 1);
		}
	}

	/**
	 * Returns the first line of the eth0 address file. If the file is missing or reading throws,
	 * it returns the fixed fallback below; an empty file makes readLine return null.
	 */
	public static String getMacAddress() {
		File file = new File("/sys/class/net/eth0/address");
		if (file.exists()) {
			BufferedReader bf = null;
			try {
				bf = new BufferedReader(new FileReader(file));
				String mac = bf.readLine();
				return mac;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bf != null) {
					try {
						bf.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return "00:00:00:00:00:01";
	}

	/**
	 * Maps server status codes to alerts: request and order problems use type 0 (customer-service
	 * hint), while timeout, server error and low balance use type 1. A code not listed, such as
	 * 404, shows nothing and leaves the current screen.
	 */
	public void payment(int status) {
		switch (status) {
		case 200:
			showMessage("订单支付成功", 0);
			break;
		case 400:
			showMessage("请求参数错误", 0);
			break;

		case 408:
			showMessage(getString(R.string.neterror), 1);
			break;
		case 500:
			showMessage("服务器错误", 1);
			break;
		case 509:
			showMessage("订单不存在", 0);
			break;
		case 510:
			showMessage("订单创建失败", 0);
			break;
		case 512:
			showMessage("订单支付失败", 0);
			break;
		case 513:
			showMessage("订单签名失败", 0);
			break;
		case 600:
			showMessage(getString(R.string.noaccount), 0);
			break;
		case 601:
			showMessage("余额不足", 1);
			break;
		}
	}

	/**
	 * Each call inflates payalert again, so views found earlier (btnBuy, moneyNotenough) no longer
	 * belong to the visible layout. type 0, type 5 and any other value choose between three hint
	 * texts under the message.
	 */
	public void showMessage(String msg, int type) {
		setContentView(R.layout.payalert);
		returnresult = msg;
		RelativeLayout fatherBack = (RelativeLayout) findViewById(R.id.fatherBack);
		UIUtils.setViewSizeX(fatherBack, (int) (hslWidth * 0.47));
		UIUtils.setViewSizeY(fatherBack, (int) (hslHeight * 0.54));
		TextView message = (TextView) findViewById(R.id.textbody);
		message.setText(returnresult);
		TextView mess = (TextView) findViewById(R.id.textb);
		if (type == 0)
			mess.setText(getString(R.string.customsevice));
		else if (type == 5)
			mess.setText(getString(R.string.tologin));
		else
			mess.setText(getString(R.string.backgame));
		button = (Button) findViewById(R.id.btnback);
		// Focus goes through handler message 100 so that it is applied in a later main-thread
		// pass, after the new layout is in place.
		new Thread() {
			public void run() {
				Message message = new Message();
				message.what = 100;
				handler.sendMessage(message);
			}
		}.start();

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				button.setTextColor(Color.WHITE);
				Exit(returnresult, 2);

			}
		});
		if (diao != null) {
			diao.dismiss();
			diao = null;
		}

	}

	/**
	 * Android forbids network I/O on the main thread, so the request runs on a worker thread. The
	 * reply comes back through mHandler, which lets parse touch views. Flag 1 uses dopost(int) and
	 * every other value uses dopost().
	 */
	public void dosent(int ptype) {
		final int flag = ptype;
		Type = ptype;
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (flag == 1) {
					objresult = dopost(flag);
				} else {
					objresult = dopost();
				}

				Message msg = new Message();
				// Tagging with the static Type lets mHandler ignore a reply whose request was
				// replaced in the meantime.
				msg.what = Type;
				msg.obj = objresult;
				mHandler.sendMessage(msg);

			}
		}).start();

	}

	/**
	 * Drops any reply whose what differs from the current Type; for example, a payment reply
	 * arriving after the buy button set Type to 1 is ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Type) {
				String result = (String) msg.obj;
				parse(msg.what, result);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Shows the loading dialog, then continues straight away if the ticket file exists. Otherwise
	 * it builds goPayforGameHandler and posts 999 to it, so init fetches the account before
	 * goBuyGamestep runs on 10000.
	 */
	public void isthedabase() {
		Log.e("isthedabase", "isthedabase");
		File fTicket = new File(XC_DATA_PATH);
		diao = new ProgressDialog(this);
		diao.setTitle("");
		diao.setMessage(getString(R.string.historyloading));
		diao.setIndeterminate(false);
		diao.show();

		// A duration of 1 is Toast.LENGTH_LONG.
		Toast.makeText(this, ".............", 1).show();
		if (!fTicket.exists()) {
			goPayforGameHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 10000) {
						Log.e("msg.what", "10000");
						goBuyGamestep();
					} else if (msg.what == 999) {
						Log.e("msg.what", "10000");
						init(showPaytoolActivity.this);

					}
					
					super.handleMessage(msg);
				}
			};
			new Thread() {
				public void run() {
					Message message = new Message();
					message.what = 999;
					goPayforGameHandler.sendMessage(message);
				}
			}.start();

		} else {
			Log.e("!fTicket.exists()", (!fTicket.exists()) + "");
			goBuyGamestep();
		}

	}

	/**
	 * Created only in isthedabase's missing-ticket branch. onLoadComplete posts to it, and that
	 * only happens after init, which that branch alone triggers.
	 */
	private Handler goPayforGameHandler;

	/**
	 * Reads the saved account with GetUserInfo; a null account or a null serverId ends at a type-0
	 * alert. Otherwise it copies id, name, serverId and MAC into UserInfoMation and moves on to
	 * order validation.
	 */
	private void goBuyGamestep() {
		Log.e("userinfo", "goBuyGamestep");
		GetUserInfo userinfo = new GetUserInfo();
		UserInfo userInfo2 = userinfo.getUserInf(XCDirectoryUtils.IsSdcard);
		if (userInfo2 == null || userInfo2.getServerId() == null) {
			if (diao != null) {
				diao.dismiss();
				diao = null;
			}
			showMessage("未能获取示例账号信息,请检查是否安装游戏大厅,启动获取账号", 0);
		} else {
			String id = userInfo2.getUserID();
			String name = userInfo2.getUsername();

			String severid = userInfo2.getServerId();

			String mac = userInfo2.getMac();

			// Integer.parseInt needs numeric id and serverId strings here.
			xcuserinfo.id = Integer.parseInt(id);
			xcuserinfo.userName = name;
			xcuserinfo.serverId = Integer.parseInt(severid);
			if (id != null) {
				UserInfoMation.setuserid(id);

			} else {
				showMessage(getString(R.string.accerror), 0);
			}

			if (name != null) {
				UserInfoMation.setuserName(name);
			} else {
				showMessage(getString(R.string.accerror), 0);
			}

			if (severid != null) {
				UserInfoMation.setserverId(severid);
			} else {
				showMessage(getString(R.string.accerror), 0);
			}

			if (mac != null) {
				UserInfoMation.setmacadress(mac);
			} else {
				showMessage(getString(R.string.accerror), 0);
			}

			getthegameinfo();
		}
	}

	/**
	 * Removes, with replaceAll, every run of characters from the pattern's classes: CJK
	 * ideographs, lower- and upper-case ASCII letters, digits, hyphen, underscore and whitespace.
	 * It returns true only if nothing is left. Each class can match a single character on its own,
	 * so any mix empties the string: "a1B" gives true and "a.b" leaves "." and gives false.
	 */
	private boolean isConSpeCharacters(String stringPassed) {
		String expr = "[一-龥]*[a-z]*[A-Z]*\\d*-*_*\\s*"; // 参数string必须和正则表达式相匹配。
		String stringAfter = stringPassed.replaceAll(expr, "");
		if (stringAfter.length() == 0) {
			return true; // string和正则表达式相匹配
		} else {
			return false;
		}
	}

	/**
	 * Full-string match on ASCII digits, so "" gives true and "-5" or "1.5" give false; s must not
	 * be null.
	 */
	public boolean isNumeric(String s) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(s);
		if (isNum.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns -1 instead of throwing for text that is not an int, including digit strings above
	 * Integer.MAX_VALUE.
	 */
	private int parseAmount(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Builds {"head":{method,hardware,user,server},"body":{...}} and returns the reply from
	 * sendPayinfo.post. It runs on dosent's worker thread. With Type 1 the body holds only orderNo
	 * and partnerId; otherwise it carries the full order from getthegameinfo.
	 */
	public String dopost() {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		String content = null;
		try {
			if (Type == CONFIRM_PAY) {
				System.out.println("------------confirmPayment");
				con.put("method", "confirmPayment");
			} else {
				System.out.println("--------------payment");
				con.put("method", "payment");
			}
			con.put("hardware", UserInfoMation.getmacadress());
			if (UserInfoMation.getuserid() == null) {
				showMessage(getString(R.string.accerror), 0);
			} else {
				// The server expects user as a number, so the stored id string is parsed here.
				con.put("user", Integer.parseInt(UserInfoMation.getuserid()));
			}
			if (UserInfoMation.getserverId() == null) {
				showMessage(getString(R.string.accerror), 0);
			} else {
				con.put("server", UserInfoMation.getserverId());
			}
			obj.put("head", con);
			JSONObject con2 = new JSONObject();
			if (Type == CONFIRM_PAY) {
				con2.put("orderNo", UserInfoMation.getorderNo());
			} else {
				con2.put("orderNo", UserInfoMation.getorderNo());
				con2.put("goodsDes", UserInfoMation.getsproperty());
				con2.put("amount", UserInfoMation.getamount());
				con2.put("pkgName", UserInfoMation.getpkgName());
				con2.put("signType", UserInfoMation.getsigntype());
				con2.put("sign", UserInfoMation.getpsign());
			}

			con2.put("partnerId", UserInfoMation.getpid());
			obj.put("body", con2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (obj != null) {
			content = obj.toString();
			Log.e("content=", content + "");
		}
		return sendPayinfo.post(BASE_URL, content, 30000);
	}

	/**
	 * Chooses its fields from the static Type, not from the argument. dosent calls it only when
	 * flag is 1, where it builds the same confirmPayment request as dopost() does for Type 1.
	 */
	public String dopost(int ptype) {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		String content = null;

		try {
			if (Type == CONFIRM_PAY) {
				System.out.println("------------confirmPayment");
				con.put("method", "confirmPayment");
			}
			con.put("hardware", UserInfoMation.getmacadress());
			if (UserInfoMation.getuserid() == null) {
				showMessage(getString(R.string.accerror), 0);
			} else {
				con.put("user", Integer.parseInt(UserInfoMation.getuserid()));
			}
			if (UserInfoMation.getserverId() == null) {
				showMessage(getString(R.string.accerror), 0);
			} else {
				con.put("server", UserInfoMation.getserverId());
			}
			obj.put("head", con);
			JSONObject con2 = new JSONObject();
			if (Type == CONFIRM_PAY) {
				con2.put("orderNo", UserInfoMation.getorderNo());
			}

			con2.put("partnerId", UserInfoMation.getpid());
			obj.put("body", con2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (obj != null) {
			content = obj.toString();
			Log.e("content=", content + "");
		}
		return sendPayinfo.post(BASE_URL, content, 30000);
	}

	/**
	 * Message 10 from showDialog gives the buy button its first focus once the dialog layout is
	 * set.
	 */
	Handler sendhandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 10) {

				btnBuy.setFocusableInTouchMode(true);
				btnBuy.requestFocus();

			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Inflates paydialog and fills goods description, game name, cost and balance from
	 * UserInfoMation, then picks pay or recharge mode through compareMoney.
	 */
	public void showDialog() {

		setContentView(R.layout.paydialog);

		RelativeLayout fatherBack = (RelativeLayout) findViewById(R.id.fatherBack);
		UIUtils.setViewSizeX(fatherBack, (int) (hslWidth * 0.47));
		UIUtils.setViewSizeY(fatherBack, (int) (hslHeight * 0.54));
		showNotEnough = (LinearLayout) findViewById(R.id.notenough);
		txtpname = (TextView) findViewById(R.id.pname);
		payAcount = (TextView) findViewById(R.id.txtcost);
		payBalance = (TextView) findViewById(R.id.txtYu);
		payName = (TextView) findViewById(R.id.game);

		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.succtite);

		moneyNotenough = (TextView) findViewById(R.id.txtaddmoney);
		txtpname.setText(UserInfoMation.getsproperty());
		payName.setText(UserInfoMation.getgameName());
		Log.e("setgamename=", UserInfoMation.getgameName() + "");

		payAcount.setText(UserInfoMation.getamount());
		payBalance.setText(UserInfoMation.getuserbanlance());
		btnBuy = (Button) findViewById(R.id.buttonBuy);
		new Thread() {
			public void run() {
				Message message = new Message();
				message.what = 10;
				sendhandler.sendMessage(message);
			}
		}.start();

		btnBuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In recharge mode it opens the PAYMENTSYSTEM action for a result and passes the
				// order's package name.
				if (isrecharge) {
					Intent intent = new Intent();
					intent.setAction("com.ixsario.launcher.PAYMENTSYSTEM");
					intent.putExtra("pkgname", UserInfoMation.getpkgName());
					intent.putExtra("gametools", "gametools");
					startActivityForResult(intent, 0);
				} else {
					try {
						// Type must be 1 before dosent so that the reply is parsed as a
						// confirmPayment result.
						Type = 1;
						dosent(Type);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		btnClose = (Button) findViewById(R.id.buttonclose);
		// The close button switches between two text colours as focus moves.
		btnClose.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					btnClose.setTextColor(getResources().getColor(
							R.color.bulilight));
				} else {
					btnClose.setTextColor(getResources().getColor(
							com.fensadex.devlib.R.color.white));
				}
			}
		});

		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnClose.setTextColor(Color.WHITE);
				// Cancelling returns the cancelbuy message with status 2 to the caller.
				Exit(getString(R.string.cancelbuy), 2);
			}
		});

		if (buyType == 0) {
			txtz = (TextView) findViewById(R.id.cc);
			txtz.setText(R.string.zinfo);
			txtprop = (TextView) findViewById(R.id.property);
			txtprop.setText(R.string.prop);
		} else {
			llt = (LinearLayout) findViewById(R.id.payprop1);
			LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llt.setLayoutParams(llp1);
			llt.setVisibility(View.GONE);
		}

		// Both values must be int strings; parse stores them from getInt, so balance "50" and
		// amount "100" select recharge mode.
		compareMoney(Integer.parseInt(UserInfoMation.getuserbanlance()),
				Integer.parseInt(UserInfoMation.getamount()));

		if (diao != null) {
			diao.dismiss();
			diao = null;
		}
	}

	/**
	 * Message 100 from showMessage focuses and selects the alert's back button.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 100) {
				button.setFocusableInTouchMode(true);
				button.requestFocus();
				button.setSelected(true);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("onResume", "getthemoney");
		
	}

	/**
	 * Scans every installed package and compares each name case-insensitively with the launcher
	 * package, stopping at the first match.
	 */
	public boolean isExist() {
		PackageManager manager = this.getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			Log.e("pI.packageName", pI.packageName + "");
			if (pI.packageName.equalsIgnoreCase("app.android.applicationxc"))
				return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onPause", "111");
	}

	/**
	 * Builds a dialog without showing it, so the caller must call show().
	 */
	public ProgressDialog showProgresshistroy(Context ctx, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(ctx);

		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		return dialog;
	}

	/**
	 * Handles the account fetch that init started. A null result does nothing, so the loading
	 * dialog stays open.
	 */
	@Override
	public void onLoadComplete(Loader<XCGameInit> loader, XCGameInit data) {
		
		if( data!= null && data.status == 200 && data.gameInitData != null){
			// A zero id or serverId counts as no account, and the launcher's handler gets empty
			// message 3 instead.
			if( data.gameInitData.id != 0 && data.gameInitData.serverId != 0){
				GetUserInfo userinfo = new GetUserInfo();
				
				// Saved first so that goBuyGamestep, which reads it back through GetUserInfo, sees
				// this account.
				userinfo.saveUserInfo(data.gameInitData.userName,
						String.valueOf(data.gameInitData.serverId),
						String.valueOf(data.gameInitData.id), UntilTools.GetMac(),  XCDirectoryUtils.IsSdcard);
		
				
			
				XCAPI.init(TvLauncherActivity.getInstance(),
						data.gameInitData.serverId, data.gameInitData.id);
				// Posting 10000 returns control to goPayforGameHandler, which runs goBuyGamestep
				// on the main thread.
				new Thread(){
					public void run() {
						Message msg = new Message();
						msg.what = 10000;
						goPayforGameHandler.sendMessage(msg);
					}
				}.start();
			}else{
				TvLauncherActivity.getInstance().handler.sendEmptyMessage(3);
			}
			
		}else if( data!= null && data.status != 200){
			// Any non-200 status also sends empty message 3 to the launcher's handler.
			TvLauncherActivity.getInstance().handler.sendEmptyMessage(3);
			
		}
	}

}
