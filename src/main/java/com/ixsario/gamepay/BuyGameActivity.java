/*
 * Runs a full-screen purchase dialog for one game, paid either with account coins (payType 1) or
 * with coupons (payType 3). Requests are Runnables posted to one background looper thread made by
 * sendpostInfo: HandleResult fetches the balance and Buygamehandler submits the purchase, and each
 * calls back into this activity through IhandlerResult on that thread. The callbacks parse the
 * JSON reply and pass values to main-thread handlers, setbalance for balances and changeHandler
 * for purchase outcomes, which relabel the views. The field notrebuy and the static
 * GlobalConsts.buycomplete carry purchase state between clicks, and a finished or already-owned
 * purchase returns result code 6 to the caller.
 */
package com.ixsario.gamepay;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.ConatantProvider;
import com.ixsario.MyAccount.UserInfoMation;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.MyAccountRechargWayActivity;
import com.ixsario.api.XCAPI;
import com.ixsario.center.utils.DirectoryUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyGameActivity extends Activity implements OnClickListener,
		IhandlerResult {
	TextView name, costnum, huafeiTv, balance_text, buygametitilTv;
	Button button, dianquan_buybtn;
	Handler userhandler, changeHandler, buysuess, setbalance;
	Thread userthread, changeText;
	/**
	 * cost and appId hold the int extras as decimal strings; coupon holds the coupon balance from
	 * the last balance reply and is null until then.
	 */
	String cost, gameName, coupon, messageresult, appId;
	/**
	 * gamemoney is the coin price parsed back from cost; a conpouns value of 0 or less makes the
	 * coupon button only show a toast.
	 */
	int gamemoney, conpouns;
	/**
	 * Set by the first coupon-button press, which only switches the screen to coupon mode; later
	 * presses act on the purchase.
	 */
	public boolean dianquan_Tims = false;
	RelativeLayout RelativeLayout1_buygame;
	/**
	 * Purchase state read by both buttons: 0 before any result, 99 after success or an
	 * already-owned reply, -1 after a 500 or 601 failure.
	 */
	int notrebuy;
	int status = 0;
	ImageView icon_gamemoney;
	String pakname;
	public static final int RUSULT_CODE_1 = 6;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the static completion flag so setbalance shows pre-purchase labels for this game.
		GlobalConsts.buycomplete = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.forbuggame);
		// getview also loads the user identity through getUserID, which has to happen before
		// RefresUserInfo reads the user id below.
		getview();
		// A missing GAMECOST extra gives price 0; the int becomes a string for display and is
		// parsed back into gamemoney.
		cost = getIntent().getIntExtra("GAMECOST", 0) + "";
		gamemoney = Integer.parseInt(cost);
		gameName = getIntent().getStringExtra("GAMENAME");
		conpouns = getIntent().getIntExtra("conpouns", 0);
		Log.e("conpouns", conpouns + "//");
		appId = getIntent().getIntExtra("appId", 0) + "";
		name.setText(getString(R.string.buygame_firsttv) + gameName);
		costnum.setText(getString(R.string.game_prices) + cost);
		huafeiTv.setText(cost + getString(R.string.xiaocongbi));
		setbalance = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 9 is the only message sent here, by handleresult after a balance reply.
				if (msg.what == 9) {
					String yu = (String) msg.obj;
					Log.e("back", "back");
					usermoney = yu;
					if (GlobalConsts.buycomplete) {
						costnum.setText(getString(R.string.account_balancetv)
								+ yu + getString(R.string.xiaocongbi));
						button.setText(getString(R.string.more_gridtext1));
						if (payTypebuy == 1) {
							balance_text.setText("账户余额:" + yu
									+ getString(R.string.xiaocongbi));
						} else if (payTypebuy == 3) {
							balance_text.setText("点券余额:" + coupon + "点券");
						}
					}
					// Before a purchase the label follows the balance: 20 against a price of 30
					// gives the recharge label, 50 gives the coin-purchase label.
					if (!GlobalConsts.buycomplete
							&& Integer.parseInt(usermoney) < gamemoney) {
						balance_text.setText("账户余额:" + yu
								+ getString(R.string.xiaocongbi));
						button.setText(getString(R.string.go_charge));
					} else if (!GlobalConsts.buycomplete) {
						balance_text.setText("账户余额:" + yu
								+ getString(R.string.xiaocongbi));
						button.setText("小葱币购买");
					}
				}
				super.handleMessage(msg);
			}

		};
		// The balance is asked for once setbalance exists, since its answer is handed to it.
		RefresUserInfo();

	}

	/**
	 * Copies the first row of the account provider (user id, name, server id, MAC in columns 0 to
	 * 3) into UserInfoMation; with a null cursor or no row nothing is set.
	 */
	private void getUserID() {
		Uri myUri = ConatantProvider.Notes.CONTENT_URIs;
		Cursor cur = this.getContentResolver().query(myUri, null, null, null,
				null);
		if (cur != null && cur.moveToFirst()) {
			String USERID = cur.getString(0);
			String name = cur.getString(1);
			String severid = cur.getString(2);
			String mac = cur.getString(3);
			UserInfoMation.setmacadress(mac);
			UserInfoMation.setserverId(severid);
			UserInfoMation.setuserid(USERID);
			UserInfoMation.setuserName(name);
		}
	}

	private void getview() {
		buygametitilTv = (TextView) findViewById(R.id.buygametitilTv);
		balance_text = (TextView) findViewById(R.id.balance_text);
		RelativeLayout1_buygame = (RelativeLayout) findViewById(R.id.RelativeLayout1_buygame);
		name = (TextView) findViewById(R.id.gamenameTv);
		costnum = (TextView) findViewById(R.id.gamenameCost);
		button = (Button) findViewById(R.id.bottomBtn);
		button.setOnClickListener(this);
		dianquan_buybtn = (Button) findViewById(R.id.dianquan_buybtn);
		dianquan_buybtn.setText(getString(R.string.coupon_buy));
		dianquan_buybtn.setOnClickListener(this);
		huafeiTv = (TextView) findViewById(R.id.huafeiTv);
		// Sizes are screen fractions plus offsets: on 1920x1080 the panel becomes 639+126 = 765
		// wide and 540-6 = 534 high, and each button 76+8 = 84 high.
		int heigh = UIUtils.getHeight();
		int width = UIUtils.getWidth();
		DirectoryUtils.setTextSize(buygametitilTv, 42);
		DirectoryUtils.setTextSize(huafeiTv, 42);
		DirectoryUtils.setTextSize(name, 40);
		DirectoryUtils.setTextSize(costnum, 40);
		DirectoryUtils.setTextSize(balance_text, 38);
		DirectoryUtils.setTextSize(button, 36);
		DirectoryUtils.setTextSize(dianquan_buybtn, 36);
		UIUtils.setViewSizeX(RelativeLayout1_buygame,
				(int) (width * 0.333) + 126);
		UIUtils.setViewSizeY(RelativeLayout1_buygame, (int) (heigh * 0.5) - 6);
		UIUtils.setViewSizeY(button, (int) (heigh * 0.071) + 8);
		UIUtils.setViewSizeY(dianquan_buybtn, (int) (heigh * 0.071) + 8);
		button.requestFocus();
		button.requestFocusFromTouch();
		icon_gamemoney = (ImageView) findViewById(R.id.icon_gamemoney);
		getUserID();
	}

	/**
	 * Both buttons walk the same ladder: recharge when the known balance is below the price,
	 * return code 6 when done, close after a failure, otherwise submit a purchase.
	 */
	public void onClick(View v) {
		if (v == button) {
			// 充值方式
			if (notrebuy != 99 && usermoney != null
					&& Integer.parseInt(usermoney) < gamemoney) {
				Intent intent = new Intent(BuyGameActivity.this,
						MyAccountRechargWayActivity.class);
				// Coming back from the recharge screen runs onResume, which reloads the balance
				// because onPause set backBuyActivty.
				startActivityForResult(intent, 0);
			} else if (notrebuy == 99) {
				setResult(RUSULT_CODE_1);
				finish();
			} else if (notrebuy == -1) {
				finish();
			} else {
				postbuyinfo = buygame(appId, 1);
				buyGameMethod();

				// Replies from handlebuyinfo arrive with what set to the reply status; statuses
				// other than 200, 500 and 601 change nothing unless the message equals the
				// redownload string.
				changeHandler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						String obj = (String) msg.obj;
						if (msg.what == 200
								&& !obj.equals(getString(R.string.redownlad))) {
							GlobalConsts.buycomplete = true;
							Log.e("BUYresult", "1");
							payTypebuy = 1;
							notrebuy = 99;
							name.setText(getString(R.string.buys));
							button.setText(getString(R.string.bok));
							// buycomplete is now true, so the reloaded balance is shown by
							// setbalance as the post-purchase balance.
							RefresUserInfo();
						} else if (obj.equals(getString(R.string.redownlad))) {
							GlobalConsts.buycomplete = true;
							name.setText(getString(R.string.albuy));
							costnum.setText(getString(R.string.notpay));
							button.setText(getString(R.string.bok));
							notrebuy = 99;
						} else if (msg.what == 500) {
							GlobalConsts.buycomplete = false;
							notrebuy = -1;
							name.setText(msg.obj.toString() + "");
							costnum.setText(getString(R.string.connect_later));
							button.setText(getString(R.string.bok));
						} else if (msg.what == 601) {
							GlobalConsts.buycomplete = false;
							notrebuy = -1;
							name.setText(msg.obj.toString() + "");
							costnum.setText(getString(R.string.buyfail));
							button.setText(getString(R.string.bok));

						}
						super.handleMessage(msg);
					}
				};
			}
		} else if (v == dianquan_buybtn) {
			if (conpouns <= 0) {
				Toast.makeText(this, "此游戏不支持点券购买", Toast.LENGTH_LONG).show();
			} else if (!dianquan_Tims) {
				icon_gamemoney.setBackgroundResource(R.drawable.icon_xcdianquan);
				huafeiTv.setText(conpouns + "点券");
				balance_text.setText("点券余额：" + coupon + "点券");
				button.setVisibility(View.GONE);
				if (coupon != null && Integer.parseInt(coupon) < conpouns) {
					dianquan_buybtn.setText(getString(R.string.go_charge));
				} else {
					dianquan_buybtn.setText("确认购买");
				}
				dianquan_Tims = true;
			} else if (notrebuy != 99 && coupon != null
					&& Integer.parseInt(coupon) < conpouns) {
				Intent intent = new Intent(BuyGameActivity.this,
						MyAccountRechargWayActivity.class);
				startActivityForResult(intent, 0);
			} else if (notrebuy == 99) {
				setResult(RUSULT_CODE_1);
				finish();
			} else if (notrebuy == -1) {
				finish();
			} else {

				// Coupon purchase sends payType 3; its outcome handler mirrors the coin one but
				// relabels the coupon button.
				postbuyinfo = buygame(appId, 3);
				buyGameMethod();

				changeHandler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						String obj = (String) msg.obj;
						if (msg.what == 200
								&& !obj.equals(getString(R.string.redownlad))) {
							GlobalConsts.buycomplete = true;
							Log.e("BUYresult", "1");
							notrebuy = 99;
							payTypebuy = 3;
							name.setText(getString(R.string.buys));
							dianquan_buybtn.setText(getString(R.string.bok));
							RefresUserInfo();
						} else if (obj.equals(getString(R.string.redownlad))) {
							GlobalConsts.buycomplete = true;
							name.setText(getString(R.string.albuy));
							costnum.setText(getString(R.string.notpay));
							dianquan_buybtn.setText(getString(R.string.bok));
							notrebuy = 99;
						} else if (msg.what == 500) {
							GlobalConsts.buycomplete = false;
							notrebuy = -1;
							name.setText(msg.obj.toString() + "");
							costnum.setText(getString(R.string.connect_later));
							dianquan_buybtn.setText(getString(R.string.bok));
						} else if (msg.what == 601) {
							GlobalConsts.buycomplete = false;
							notrebuy = -1;
							name.setText(msg.obj.toString() + "");
							costnum.setText(getString(R.string.buyfail));
							dianquan_buybtn.setText(getString(R.string.bok));
						}
						super.handleMessage(msg);
					}
				};
			}
		}
	}

	/**
	 * Coin balance as a decimal string from the last balance reply; null until one arrives.
	 */
	String usermoney;
	String postbuyinfo;

	private void buyGameMethod() {
		sendpostInfo(new Buygamehandler(this, postbuyinfo, this));
	}

	private void RefresUserInfo() {
		sendpostInfo(new HandleResult(this, this, UserInfoMation.getuserid()));
	}

	/**
	 * Runs on the request thread: stores data.userMoney and data.coupon, then a short-lived thread
	 * sends what 9 to setbalance so views change on the main thread; a malformed reply is only
	 * logged.
	 */
	public void handleresult(final Runnable run, final Object obj) {
		String result = "" + obj;

		try {
			Log.e("result", result + "");
			JSONObject jsonresult = new JSONObject(result);
			if (jsonresult != null) {
				JSONObject json = jsonresult.getJSONObject("data");
				if (json != null) {
					String monsy = String.valueOf(json.getInt("userMoney"));
					usermoney = monsy;
					coupon = String.valueOf(json.getInt("coupon"));
					new Thread() {
						public void run() {
							Message message = new Message();
							message.obj = usermoney;
							message.what = 9;
							setbalance.sendMessage(message);
						}
					}.start();
					Log.e("usermoeny", usermoney + "");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handlebuyinfo(Runnable run, Object obj) {
		String result = "" + obj;
		Log.e("BUYresult", result + "");

		try {
			JSONObject jsonresult = new JSONObject(result);
			status = jsonresult.getInt("status");
			messageresult = jsonresult.getString("message");
			changeText = new Thread() {
				public void run() {
					Message msg = new Message();
					msg.what = status;
					msg.obj = messageresult;
					changeHandler.sendMessage(msg);
				}
			};
			changeText.start();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public boolean backBuyActivty;

	/**
	 * backBuyActivty is false on the first resume, so only a return after onPause reloads the
	 * balance.
	 */
	protected void onResume() {
		super.onResume();
		if (backBuyActivty) {
			RefresUserInfo();
			Log.e("onResumej", "onResume+");
			backBuyActivty = false;
		}

	}

	/**
	 * Builds the exchangeCentre request: a head with the MAC address, version, user and server,
	 * and a body with type 1, the app id and the pay type; if a put throws, the partly filled
	 * object is still returned as text.
	 */
	public static String buygame(String appID, int payType) {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		String Jcontent = null;
		try {
			con.put("method", "exchangeCentre");
			con.put("hardware", UserInfoMation.getmacadress());
			con.put("version", "0.2");
			con.put("user", XCAPI.mUser);
			con.put("server", XCAPI.mServer);
			obj.put("head", con);

			JSONObject con2 = new JSONObject();
			con2.put("type", 1);
			con2.put("appId", appID);
			con2.put("payType", payType);
			obj.put("body", con2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (obj != null) {
			Jcontent = obj.toString();
			Log.e("buyJcontent", Jcontent + "");
		}
		return Jcontent;
	}

	@Override
	protected void onPause() {
		backBuyActivty = true;
		super.onPause();
	}

	// Starts a looper thread on first use and posts the request to it
	private void sendpostInfo(Runnable r) {
		// userhandler is assigned inside the new thread, so the caller sleeps a second to let it
		// appear; if it is still null afterwards the runnable is not posted. Later calls reuse the
		// same looper, so requests run one after another.
		if (userhandler == null) {
			if (userthread != null && userthread.isAlive()) {
				userthread.interrupt();
			}
			userthread = new Thread() {
				public void run() {
					Looper.prepare();
					userhandler = new Handler();
					Looper.loop();
				}
			};
			userthread.start();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (userhandler != null) {
			userhandler.post(r);
		}
	}

	/**
	 * 0 until a purchase succeeds, then 1 for coins or 3 for coupons; setbalance uses it to pick
	 * the balance label.
	 */
	public int payTypebuy = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setting RUSULT_CODE_1, so only a button press after a
		// finished purchase reports code 6.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
