/*
 * Shows a title-less activity that the back key cannot dismiss and that closes on an "exit"
 * message. A static instance field holds the last created activity. showMsg uses it to finish that
 * activity directly, to broadcast to it while it is live, or to start an activity when none is
 * live.
 */
package com.ixsario.android.recommend.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

public class BGAlert extends Activity{

	public MyReceiver receiver;

	public static final String BGALERT_ACTION = "com.ixsario.app.INSTALL_PROGRESS";
	public static final String MSG_EXIT = "exit";
	public TextView tv;
	public static BGAlert instance;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final String msg = getIntent().getStringExtra("msg");
		// When launched with msg "exit", the activity finishes at once and registers no receiver,
		// which is why onDestroy checks for null.
		if(MSG_EXIT.equals(msg)){
			finish();
		} else {
			receiver = new MyReceiver();
			final IntentFilter filter = new IntentFilter();
			filter.addAction(BGALERT_ACTION);
			registerReceiver(receiver, filter);
		}
		instance = this;
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Consuming the back key keeps the user from closing the alert.
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onDestroy() {
		
		final IntentFilter filter = new IntentFilter();
		filter.addAction(BGALERT_ACTION);
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * 关闭提示，或通过广播/启动界面显示消息
	 * @param msg
	 */
	public static void showMsg(Context ctx,String msg) {
		if(MSG_EXIT.equals(msg)){
			if(instance != null){
				instance.finish();
			}
		} else {
			final Intent it = new Intent("com.ixsario.dialog.UPDATE_PROGRESS");
			it.putExtra("msg", msg);
			if(instance == null || instance.isFinishing()){
				// NEW_TASK is needed because ctx may not be an Activity; a finishing instance
				// counts as absent.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(it);
			} else {
				ctx.sendBroadcast(it);
			}
		}
	}

	public class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String msg = intent.getStringExtra("msg");
			if(MSG_EXIT.equals(msg)){
				try {
					// onReceive runs on the main thread, so this two-second pause blocks it before
					// the activity finishes. Other messages are ignored.
					Thread.sleep(2000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				BGAlert.this.finish();
			}

		}
	}
}
