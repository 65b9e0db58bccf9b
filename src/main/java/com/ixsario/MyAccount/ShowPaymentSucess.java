/*
 * Shows a payment-result dialog sized to a share of the screen and fills it with the user's
 * current balance. onCreate first hands a user-info request to a background looper thread through
 * Refreshmoney and sendpostInfo, then sizes the layout and creates the moneyfirst handler.
 * handleResponseUser parses the JSON reply into a UserEntity, stores the balance in money and in
 * UserInfoMation, and a short thread sends message 10 to moneyfirst, which writes money into
 * txtnum. The close button reports to showPaytoolActivity.instance with code 1 and finishes, and
 * onDestroy then reports money with code 99.
 */
package com.ixsario.MyAccount;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPaymentSucess extends Activity implements IResponseHandler,HistoryCoutsom{
	private UserEntity user = new UserEntity();
	RelativeLayout layout;
	Button btnExit;
	int hslWidth;
	int hslHeight;
	TextView txtnum;
	String money;
	Thread downTh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.pay_successdialog);
		Refreshmoney();	
		final DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		hslWidth = dm.widthPixels;
		hslHeight = dm.heightPixels;		
		layout = (RelativeLayout)findViewById(R.id.fatherBack);
		// The dialog box gets 47% of the width and 54% of the height; on a 1920x1080 screen that
		// is 1920*47/100 = 902 by 1080*54/100 = 583 pixels.
		UIUtils.setViewSizeX(layout,hslWidth*47/100);
		UIUtils.setViewSizeY(layout,hslHeight*54/100);		
		txtnum = (TextView)findViewById(R.id.accountmoney);		
		// Created on the UI thread in onCreate, so handleMessage runs there and may touch txtnum;
		// other threads only send it message 10.
		moneyfirst = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 10:
					Log.e("进入", "第一");
					txtnum.setText(""+money);
					break;
				}
				super.handleMessage(msg);
			}

		};
		
		btnExit = (Button)findViewById(R.id.btnresultclose);
		btnExit.requestFocus();
		btnExit.setFocusableInTouchMode(true);
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = getString(R.string.successd);
				btnExit.setTextColor(Color.WHITE);
				
				// Code 1 goes with the success string; finish() then leads to onDestroy, which
				// calls Exit a second time with code 99.
				showPaytoolActivity.instance.Exit(str, 1);
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy(){
		// Passes the last balance string, which is still null if no user-info reply has been
		// parsed.
		showPaytoolActivity.instance.Exit(money, 99);
		super.onDestroy();
	}
	
	@Override
	public void handleResponse(Request req, Object obj) {
		
	}

	private Handler handler;
	private Handler handlerbind;
	private Handler handlerpage;
	private Handler moneyfirst;
	private Handler moneyshua;
	private Handler userhandler;
	Thread userthread;
	// Runs the request on a background looper thread, creating it on first use
	void sendpostInfo(Runnable r) {
		// Only the first call builds the thread; later calls reuse the same userhandler.
		if (userhandler == null) {
			if ((userthread != null) && (userthread.isAlive())) {
				userthread.interrupt();
			}
			// The thread prepares a Looper, binds userhandler to it and loops, so posted runnables
			// run one after another on this thread.
			userthread = new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					userhandler = new Handler();
					Looper.loop();
				}
			};
			userthread.start();
			try {
				// Blocks the caller, the UI thread when called from onCreate, for one second so
				// the new thread can assign userhandler; if it is still null afterwards the
				// runnable is not posted.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (userhandler != null) {
			userhandler.post(r);
		}

	}

	@Override
	public void handleResponseUser(Request_UserInfo req, Object obj) {
		System.out.println("handleResponseUser");
		Log.e("obj=", "" + obj);
		Log.e("req=", "" + req);
		if (req instanceof Request_UserInfo) {
			try {
				JSONObject jsonObj;
				// Expects a top-level "data" object; a missing key or wrong type throws
				// JSONException, so setters already run keep their values while money and the view
				// are not updated.
				jsonObj = new JSONObject(obj.toString());
				JSONObject data = jsonObj.getJSONObject("data");
				user.setUsername(data.getString("userName"));
				user.setLevel(data.getInt("level"));
				user.setGameMoney(data.getInt("gameMoney"));
				user.setUserMoney(data.getInt("userMoney"));
				user.setUserPoints(data.getInt("userPoints"));
				user.setCoupon(data.getInt("coupon"));
				user.setMedal(data.getString("medal"));
				// The integer balance becomes a decimal string, e.g. 250 gives "250".
				this.money =  user.getUserMoney()+"";
				Log.e("usermoney=", ""+money);
				UserInfoMation.setuserbanlance(money);
				// Sending message 10 instead of setting text here means txtnum is only changed on
				// moneyfirst's thread, whatever thread called this method.
				Thread timer = new Thread() {
					@Override
					public void run() {
						Message message = new Message();
						message.what = 10;
						Log.e("timer", "satrt the timer");
						// moneyfirst is assigned in onCreate after Refreshmoney runs, hence the
						// null check.
						if (moneyfirst != null) {
							moneyfirst.sendMessage(message);
						}
					}
				};
				timer.start();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Passes this twice plus the user id, MAC and server id from UserInfoMation; "" + a null id
	 * gives the string "null".
	 */
	private void Refreshmoney() {
		sendpostInfo(new Request_UserInfo(this,
				this, "" + UserInfoMation.getuserid(),
				UserInfoMation.getmacadress(), UserInfoMation
						.getserverId(), ""));
	}

	@Override
	public void handlerhisResonse(Runnable run, Object obj) {
		
	}
	
	@Override
	public void handleResponseBindphone(BindMobilePhone req, Object object) {
		
	}
	

}
