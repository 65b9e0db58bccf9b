/*
 * Shows a purchase screen for one game. It fills in the name and price from the launching intent
 * and asks the server for the user's balance. If the balance covers the price the user can buy;
 * otherwise the buy button turns into a link to the account screen. Network work runs as Runnables
 * posted to one background looper thread made in sendpostInfo, and HandleResult and Buygamehandler
 * answer through IhandlerResult. Balance answers reach the main thread through setbalance as
 * message 9, while the buy answer opens a result dialog that records the outcome in the static
 * buyType and gameNamebuy.
 */
package com.ixsario.android.recommend.pay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.MyAccount.MyAccountCenterActivity;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.BaseActivity;
import tv.ixsario.appstore.adapter.AppsGridAdapter;

public class BuyGameActivity extends BaseActivity implements IhandlerResult {
	String acount;
	String balance;
	int dWidth;
	int dHeight;
	/**
	 * Besides 0 and 1, showmydialog sets 2 when the server reports the game as already bought, and
	 * 3 for a success while AppsGridAdapter.notinside was set.
	 */
	public static int buyType = 0;// "1"表示购买成功，"0"表示购买失败
	Dialog dialog;
	public static int payresult = 0;
	private static BuyGameActivity instance;// 用于退出该activity
	TextView payAcount;
	TextView payBalance;
	TextView congMoney;
	String messageresult = null;
	Button btnBuy;
	/**
	 * True once compareMoney finds the balance below the price; from then on the buy button opens
	 * the account center instead of buying.
	 */
	boolean isrecharge = false;
	int p1 = 0;
	Handler nhandler = new Handler();
	LinearLayout showNotEnough;
	LinearLayout llt;
	TextView moneyNotenough;
	/**
	 * Set when the server accepted the purchase or reported it as already bought; after that each
	 * balance update is also copied into accountmoney.
	 */
	boolean buycomplete;
	public static String rgtype;
	public static String rpid;
	public static String rorderNo;
	public static String rproperty;
	public static String ramount;
	public static String rpkgName;
	public static String rsign;
	static int paytype = 0;
	static int iamount;
	public static String gameNamebuy; // 购买结果对应的游戏包名
	static int ipid;
	TextView payName;

	/**
	 * Created on the main thread in onCreate, so its handleMessage runs there even though balance
	 * answers come from the worker thread.
	 */
	Handler setbalance;
	Handler buysuess;
	/**
	 * Handler of the worker looper thread; it stays null until that thread has run Looper.prepare
	 * and assigned it.
	 */
	Handler userhandler;
	Thread userthread;
	String getResult;

	public static BuyGameActivity getInstance() {
		return instance;
	}

	String cost = null;
	String gameName = null;
	String banlance = null;
	String postbuyinfo = null;
	String pakname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog);
		Intent pintent = getIntent();
		cost = pintent.getStringExtra("GAMECOST");
		gameName = pintent.getStringExtra("GAMENAME");
		postbuyinfo = pintent.getStringExtra("buypost");
		pakname = pintent.getStringExtra("pakname");
		// Resets the static outcome fields so an earlier purchase does not show through while this
		// one is pending.
		gameNamebuy = "";
		buyType = 0;
		AppsGridAdapter.colseprogress();
		getview();
		setbalance = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 9 is the only message code used; obj carries the balance as a decimal string.
				if (msg.what == 9) {
					String yumoney = (String) msg.obj;
					banlance = yumoney;
					ubanlance = (TextView) findViewById(R.id.txtYu);
					ubanlance.setText(banlance + "");
					// Both strings are parsed as int, so the cost extra must be a whole number;
					// with balance 30 and cost 50 the buy button becomes a recharge button.
					if (banlance != null && cost != null && gameName != null) {
						compareMoney(Integer.parseInt(banlance),
								Integer.parseInt(cost));
					}
					// accountmoney belongs to the result dialog, so the balance is copied there
					// only after a completed purchase.
					if (buycomplete) {
						accountmoney.setText(banlance);
					}
				}
				super.handleMessage(msg);
			}
		};
		// The balance is asked for once setbalance exists, since its answer is handed to it.
		RefresUserInfo();
	}

	TextView title;
	TextView txtpname;
	TextView txtprop;
	TextView txtct;
	TextView txtz;
	String GameName;
	TextView ubanlance;

	Button btnClose;

	/**
	 * Binds the views of the dialog layout, shows the game name and price, and wires both buttons;
	 * btnBuy starts focused with its focused background.
	 */
	private void getview() {
		showNotEnough = (LinearLayout) this.findViewById(R.id.notenough);
		payAcount = (TextView) this.findViewById(R.id.txtamount);
		payName = (TextView) this.findViewById(R.id.game);
		moneyNotenough = (TextView) this.findViewById(R.id.txtaddmoney);
		payName.setText(gameName);
		payAcount.setText(cost);
		btnBuy = (Button) this.findViewById(R.id.buttonBuy);
		btnBuy.setFocusableInTouchMode(true);
		btnBuy.setSelected(true);
		btnBuy.requestFocus();
		btnBuy.setBackgroundResource(R.drawable.btnsbg3);
		// A focused button gets white text and btnsbg3, and an unfocused one gets
		// R.color.bulilight text and btnsbg1.
		btnBuy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					btnBuy.setTextColor(getResources().getColor(
							R.color.bulilight));
					btnBuy.setBackgroundResource(R.drawable.btnsbg1);
				} else {
					btnBuy.setTextColor(getResources().getColor(R.color.white));
					btnBuy.setBackgroundResource(R.drawable.btnsbg3);
					
				}
			}
			
		});
		btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isrecharge is decided by compareMoney when the balance arrives, so until then a
				// click tries to buy.
				if (isrecharge) {
					btnBuy.setBackgroundResource(R.drawable.imgbtnok);
					btnBuy.setTextColor(Color.WHITE);
					btnBuy.setBackgroundResource(R.drawable.btnsbg2);
					btnClose.setBackgroundResource(R.drawable.btnsbg1);
					btnClose.setTextColor(getResources().getColor(
							R.color.bulilight));
					try {
						Intent intent = new Intent();
						intent.setClass(BuyGameActivity.this,
								MyAccountCenterActivity.class);
						startActivity(intent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						btnBuy.setTextColor(Color.WHITE);
						btnBuy.setBackgroundResource(R.drawable.btnsbg2);
						btnClose.setBackgroundResource(R.drawable.btnsbg1);
						btnClose.setTextColor(getResources().getColor(
								R.color.bulilight));
						buyGameMethod();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// btnClose is looked up after btnBuy's click listener is set; that listener reads it only
		// on a click, by which time it is assigned.
		btnClose = (Button) this.findViewById(R.id.buttonclose);	
		btnClose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					btnClose.setTextColor(getResources().getColor(
						R.color.bulilight));
				}
				else{
					btnClose.setTextColor(getResources().getColor(
							R.color.white));
				}
			}
		});
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnClose.setTextColor(Color.WHITE);
				btnClose.setBackgroundResource(R.drawable.btnsbg2);
				btnBuy.setBackgroundResource(R.drawable.btnsbg1);
				btnBuy.setTextColor(getResources().getColor(
						R.color.bulilight));
				finish();
			}
		});
	}

	/**
	 * Called on the worker thread by HandleResult with the reply text, which must hold a data
	 * object with an integer userMoney. That amount goes to setbalance as message 9. A reply
	 * without these fields throws JSONException, which is only printed, so the shown balance stays
	 * unchanged.
	 */
	@Override
	public void handleresult(Runnable run, Object obj) {
		String result = obj + "";
		try {
			JSONObject jsonresult = new JSONObject(result);
			if (jsonresult != null) {
				JSONObject json = jsonresult.getJSONObject("data");
				if (json != null) {
					String usermonsy = String.valueOf(json.getInt("userMoney"));
					banlance = usermonsy;
					// sendMessage may be called from any thread; the Handler delivers the message
					// on the main thread, where views may be touched.
					new Thread() {
						public void run() {
							Message message = new Message();
							message.obj = banlance;
							message.what = 9;
							setbalance.sendMessage(message);
						}
					}.start();
					Log.e("usermoeny", banlance + "");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 金额不足相关操作
	 */
	private void compareMoney(int acount, int cost) {
		// Equal amounts count as enough: with balance 50 and price 50 the shortage notice is
		// hidden and normal buying stays on.
		if (acount < cost) {
			moneyNotenough.setText(getString(R.string.alertinfo));
			btnBuy.setText(getString(R.string.addmoney));
			btnBuy.setBackgroundResource(R.drawable.btnsbg3);			
			isrecharge = true;
		} else {
			showNotEnough.setVisibility(View.GONE);
			isrecharge = false;
		}
	}

	TextView accountmoney;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Posts the request body received as the buypost extra; the answer comes back in
	 * handlebuyinfo.
	 */
	private void buyGameMethod() {
		sendpostInfo(new Buygamehandler(this, postbuyinfo));
	}

	/**
	 * Asks for the current user's balance; this runs from onCreate and again after a successful
	 * purchase to show the reduced amount.
	 */
	private void RefresUserInfo() {
		sendpostInfo(new HandleResult(this, LauncherApplication.getUserID()));
	}

	
	/**
	 * Runs r on a single background looper thread created on the first call; later calls reuse its
	 * handler, so requests run one after another in posting order.
	 */
	void sendpostInfo(Runnable r) {
		if (userhandler == null) {
			if (userthread != null && userthread.isAlive())
				userthread.interrupt();
			userthread = new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					userhandler = new Handler();
					Looper.loop();
				}
			};
			userthread.start();
			// The caller sleeps one second so the new thread can prepare its Looper and assign
			// userhandler; called from onCreate or a click, this holds the main thread for that
			// second.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// If userhandler is still null after the wait, r is not posted and the request is dropped.
		if (userhandler != null)
			userhandler.post(r);
	}

	/**
	 * Called on the worker thread by Buygamehandler with the reply text, which needs an integer
	 * status and a message. A message equal to R.string.redownlad means already bought and gives
	 * flag 0 even with status 200. Otherwise status 200 is success (flag 1), 500 shows a fixed
	 * server error text, and any other status shows the server's message.
	 */
	@Override
	public void handlebuyinfo(Runnable run, Object obj) {
		String result = obj + "";
		Log.e("BUYresult", result + "");
		try {
			JSONObject jsonresult = new JSONObject(result);
			int status = jsonresult.getInt("status");
			messageresult = jsonresult.getString("message");
			if (status == 200
					&& !messageresult.equals(getString(R.string.redownlad))) {
				buycomplete = true;
				Log.e("BUYresult", "1");
				showmydialog(1, messageresult);
			} else {
				if (messageresult.equals(getString(R.string.redownlad))) {
					buycomplete = true;
					Log.e("BUYresult", "rdownload");
					showmydialog(0, messageresult);
				} else if (status == 500) {
					showmydialog(0, "服务器获取数据失败");
				} else {
					Log.e("BUYresult", "erro");
					showmydialog(0, messageresult);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出对话框
	 */
	void showmydialog(final int flag, String msg) {
		Log.e("showmydialog", "showmydialog");
		// Builds the result dialog: flag 1 stands for a completed purchase, flag 0 for a failure
		// or an already bought game.
		dialog = new Dialog(this, R.style.PayDialog);
		dialog.setContentView(R.layout.alert);
		TextView message = (TextView) dialog.findViewById(R.id.textMsg);
		accountmoney = (TextView) dialog.findViewById(R.id.accountmoney);
		LinearLayout layout = (LinearLayout) dialog
				.findViewById(R.id.suessgame);
		TextView textView = (TextView) dialog.findViewById(R.id.textMsg);

		final Button btnresultclose = (Button) dialog
				.findViewById(R.id.btnresultclose);
		if (flag == 0) {
			// On failure the success layout is hidden; for the already-bought message the close
			// button is relabeled for download and the package is recorded with buyType 2.
			layout.setVisibility(View.INVISIBLE);
			if (msg.equals(getString(R.string.redownlad))) {
				textView.setText(getString(R.string.albuy));
				buyType = 2;
				Log.e("gamename",gameName);
				gameNamebuy  = pakname;
				btnresultclose.setText(getString(R.string.app_detail_download));
			} else
				textView.setText(msg);
		} else {
			// 成功状态
			RefresUserInfo();
			buycomplete = true;
			// For a non-empty message the success text replaces it; notinside is cleared so it
			// affects only this purchase.
			if (!msg.equals("")) {
				message.setText(getString(R.string.buys));
				if(AppsGridAdapter.notinside){
					buyType = 3;
					AppsGridAdapter.notinside = false;
				}else{
					buyType =1;
				}
				gameNamebuy  = pakname;				
			} else {
				message.setText(msg + "");
			}
		}
		btnresultclose.requestFocus();
		btnresultclose.requestFocusFromTouch();
	
		Window dialogWindow = dialog.getWindow();
		btnresultclose.setFocusableInTouchMode(true);
		btnresultclose.requestFocus();
		btnresultclose.requestFocusFromTouch();
		btnresultclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With flag 0 the dialog is dismissed before the activity ends; in both cases
				// finish closes the purchase screen.
				if (flag == 0) {
					btnresultclose.setBackgroundResource(R.drawable.imgbtnok);
					btnresultclose.setTextColor(Color.WHITE);
					btnresultclose.setBackgroundResource(R.drawable.btnsbg2);			
					dialog.dismiss();
					if (BuyGameActivity.getInstance() != null) {
						BuyGameActivity.getInstance().finish();
					}
					
				}
				btnresultclose.setBackgroundResource(R.drawable.imgbtnok);
				btnresultclose.setTextColor(Color.WHITE);
				btnresultclose.setBackgroundResource(R.drawable.btnsbg2);			
				finish();
			}
		});
		btnresultclose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					btnresultclose.setTextColor(getResources().getColor(
							R.color.bulilight));
					btnresultclose.setBackgroundResource(R.drawable.btnsbg1);
				}
				else{
					btnresultclose.setTextColor(getResources().getColor(
							R.color.white));
					btnresultclose.setBackgroundResource(R.drawable.btnsbg3);
				}
			}
		});

		// The size is applied after show, once the dialog window exists; on a 1920x1080 screen it
		// becomes 1344 by 756 pixels.
		dialog.show();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (int) (dm.widthPixels * 0.7); 
		lp.height = (int) (dm.heightPixels * 0.7); 
		dialog.getWindow().setAttributes(lp);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
		public boolean onKey(DialogInterface arg0, int arg1,KeyEvent arg2) {  
			boolean response = false;
			// Back closes the dialog and the purchase screen together, and returning true consumes
			// the key so the dialog's default handling does not run.
			if ( arg1 == KeyEvent.KEYCODE_BACK) {// 监听返回键  
				arg0.dismiss();
				finish(); 
				response = true;
			}else {
				response = false;
		    }
			return response;
		    }
        });
	}
}
