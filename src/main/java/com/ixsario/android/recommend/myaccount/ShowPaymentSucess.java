/*
 * Shows the account balance after a payment succeeds and closes the payment flow on exit. onCreate
 * starts a balance refresh: a Request_UserInfo runs on a background Looper thread made by
 * sendpostInfo. Its reply reaches handleResponseUser, which parses it, stores the balance in s and
 * utils, and sends message 10 to moneyfirst so the text view is updated on the main thread.
 * onDestroy quits that Looper.
 */
package com.ixsario.android.recommend.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.android.applicationxc.R;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPaymentSucess extends Activity implements IResponseHandler,HistoryCoutsom {
	Button btnExit;
	TextView txtnum;
	String s; //充值成功后的余额
	Thread downTh,userthread;
	private UserEntity user = new UserEntity();
	private Handler moneyfirst, moneyshua, handler,userhandler, handlerbind, handlerpage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_successdialog);

		/**
		 * 刷新
		 */
		//刷新用户余额
		Refreshmoney();
		txtnum = (TextView) findViewById(R.id.accountmoney);
		// Built on the main thread, so its setText runs there even though the message is sent from
		// a worker thread.
		moneyfirst = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 10) {
					Log.e("进入", "第一");
					txtnum.setText(s + "");
					}
				
				super.handleMessage(msg);
			}

		};

		btnExit = (Button) findViewById(R.id.btnresultclose);
		btnExit.setBackgroundResource(R.drawable.btnsbg3);
		btnExit.requestFocus();
		btnExit.setFocusableInTouchMode(true);
        btnExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String s = getString(R.string.successd);
				btnExit.setTextColor(0xFFFFFFFF);
				btnExit.setBackgroundResource(R.drawable.btnsbg2);
				// Passes the success string and 1 to the payment activity's Exit before this
				// screen finishes.
				showPaytoolActivity.instance.Exit(s, 1);
				finish();
			}
		});
        
        btnExit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// Focused and unfocused states swap the text color and background.
				if(!hasFocus){
					btnExit.setTextColor(getResources().getColor(R.color.bulilight));
					btnExit.setBackgroundResource(R.drawable.btnsbg1);
				}else{
					btnExit.setTextColor(getResources().getColor(R.color.white));
					btnExit.setBackgroundResource(R.drawable.btnsbg3);
				}
			}
		});
		
	}

	/**
	 * 在后台Looper线程上执行UserInfo请求
	 * 
	 * @param info
	 */
	void sendpostInfo(Runnable info) {
		// 链接Handler
		if (userhandler == null) {

			// Runs only when no handler exists; a thread still alive from before is interrupted
			// first.
			if (userthread != null && userthread.isAlive()) {
				userthread.interrupt();
			}

			// The latch makes the caller wait until the new thread has assigned userhandler, so
			// the post below sees it set.
			final CountDownLatch ready = new CountDownLatch(1);
			userthread = new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					userhandler = new Handler();
					ready.countDown();
					Looper.loop();
				}
			};
			userthread.start();

			try {
				ready.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		if (userhandler != null) {
			userhandler.post(info);
		}
	}

	@Override
	protected void onDestroy() {
		if (userhandler != null) {
			// Quitting the Looper ends userthread's loop; clearing the field lets a later
			// sendpostInfo start a new thread.
			userhandler.getLooper().quit();
			userhandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void handleResponse(Request req, Object obj) {

	}

	/**
	 * 刷新用户余额
	 */
	private void Refreshmoney() {

		// utils.getserverId() must hold a decimal integer, or parseInt throws
		// NumberFormatException here during onCreate.
		sendpostInfo(new Request_UserInfo(this, this, utils.getuserid() + "",
				utils.getmacadress(), Integer.parseInt(utils.getserverId()),
				""));
	}
	  
		@Override
		public void handlerhisResonse(Runnable run, Object obj) {
			
		}

		@Override
		public void handleResponseBindphone(BindMobilePhone req, Object object) {
			
		}

		@Override
		public void handleResponseUser(Request_UserInfo req, Object obj) {
			System.out.println("handleResponseUser");
			Log.e("obj=", obj + "");
			Log.e("req=", req + "");
			if (req instanceof Request_UserInfo)
				try {
					// Reads fields from the data object. A missing key throws JSONException, which
					// is logged and leaves s and the displayed balance unchanged.
					JSONObject jo = new JSONObject(obj.toString()).getJSONObject("data");
					user.setUsername(jo.getString("userName"));
					user.setLevel(jo.getInt("level"));
					user.setGameMoney(jo.getInt("gameMoney"));
					user.setUserMoney(jo.getInt("userMoney"));
					user.setUserPoints(jo.getInt("userPoints"));
					user.setCoupon(jo.getInt("coupon"));
					user.setMedal(jo.getString("medal"));
					s = user.getUserMoney()+"";//充值成功后的余额
					Log.e("usermoney=", txtnum + "");
					utils.setuserbanlance(s);
						// Refreshmoney runs before moneyfirst is assigned; if the reply arrives
						// earlier, the null check skips the update.
						new Thread(){
							@Override
							public void run() {
								android.os.Message message = new android.os.Message();
								message.what =10;
								Log.e("timer", "satrt the timer");
								if (moneyfirst!= null ) {
									moneyfirst.sendMessage(message);
								}
							}
						}.start();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}

}
