/*
 * Hosts a help fragment, handing it the "config" and "handle" intent extras as arguments, and
 * feeds it input from two sources. On create it registers itself with the EventService singleton.
 * It also starts a background thread that calls start_game_kill_first for the "pkgName" extra,
 * once while GlobalConsts.is_need_kill is set. ACTION_HELP broadcasts with a "key" extra either
 * replay a back press (1, 2) or call the fragment's ok_event (21). Key callbacks arriving through
 * getKey are packed into Bundles and posted to handler, which passes them to the fragment.
 */
package com.ixsario.android.recommend;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.fensadex.devlib.base.BaseLandActivity;
import com.ixsario.api.R;
import com.ixsario.center.event.EventService;
import com.ixsario.center.fragment.HandleHelpFragmentTest;

public class HandleHelpActivityTest extends BaseLandActivity implements EventService.getKeyCodeInter {

	/**
	 * Registered in onStart and matched again in mReceiver before the "key" extra is read.
	 */
	public final String ACTION_HELP = "app.android.applicationxc.52";
	/**
	 * Dispatching this down event and then the up event below makes the normal back handling run
	 * as if the key had been pressed and released.
	 */
	private final KeyEvent my_initevent_down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);  
	private final KeyEvent my_initevent_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);  
	Bundle bn;
	
	@Override
	public int getIcon() {
		return R.drawable.ic_launcher;
	}

	@Override
	public Fragment replaceFragment() {
		// Stored in hhf so handler, mReceiver and getKey can reach the fragment; all three do
		// nothing while it is still null.
		hhf = new HandleHelpFragmentTest();
		Bundle bn = new Bundle();
		bn.putString("config", getIntent().getStringExtra("config"));
		bn.putString("handle", getIntent().getStringExtra("handle"));
		hhf.setArguments(bn);
		
		return hhf;
	}
	
	String pkgName = null;
	/**
	 * Null or empty names start no thread. The flag is cleared only after start_game_kill_first
	 * returns without throwing, so a failed call leaves it set for a later attempt.
	 */
	public void kill_first(final String pkgname){
		if(pkgname!=null && ! pkgname.equals("")){
			new Thread(){
				@Override
				public void run() {
					if(GlobalConsts.is_need_kill){
						Log.e("kill_first", "HandleHelpActivityTest");
						if(EventService.getInstance()!=null){
							try {
								EventService.getInstance().start_game_kill_first(pkgname);
								GlobalConsts.is_need_kill = false;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}.start();
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pkgName = getIntent().getStringExtra("pkgName");
		kill_first(pkgName);
		if (EventService.getInstance() != null) {
		    // Lets the service call back into this activity, for example through getKey; onDestroy
		    // removes the reference again.
		    EventService.getInstance().handleHelpActivityTest = HandleHelpActivityTest.this;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GlobalConsts.SCENE_ID = 52;
		// The flag is false while this activity is resumed and set back to true in onPause.
		GlobalConsts.HandleHelpActivityTestFlag = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		GlobalConsts.HandleHelpActivityTestFlag = true;
	}
	
	private boolean receiverRegistered = false;

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_HELP);
		// onStart runs again after every onStop, and nothing unregisters before onDestroy, so
		// without this guard the receiver would be registered twice.
		if (!receiverRegistered) {
			registerReceiver(mReceiver, intentFilter);
			receiverRegistered = true;
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (EventService.getInstance() != null
				&& EventService.getInstance().handleHelpActivityTest == HandleHelpActivityTest.this) {
			EventService.getInstance().handleHelpActivityTest = null;
		}
		// unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
		// for example when onStart did not run; that case is only logged.
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Created on the thread that builds the activity, so fragment updates from getKey run there,
	 * whatever thread the service calls from.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				if(hhf != null){
					hhf.setNewArguments((Bundle) msg.obj);
				}
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("HandleHelpActivity", "down:"+String.valueOf(keyCode));
		boolean ret = false;
		// Center, Enter and Clear close the screen with RESULT_OK and consume the event; every
		// other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER 
				|| keyCode == KeyEvent.KEYCODE_CLEAR) {
			setResult(RESULT_OK);
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.e("HandleHelpActivity", "up"+String.valueOf(keyCode));
		return super.onKeyUp(keyCode, event);
	}
	HandleHelpFragmentTest hhf = null;
	
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(ACTION_HELP.equals(action)){
				// The extra must be present as an Integer, otherwise the cast or its unboxing
				// throws.
				int key = (Integer)intent.getExtra("key");
				if(hhf != null) {
					switch (key) {
					// Keys 1 and 2 both replay a back press; 3 and unlisted keys are ignored.
					case 1:
					case 2:
						dispatchKeyEvent(my_initevent_down);
						dispatchKeyEvent(my_initevent_up);
						break;
					case 3:
						break;
					case 21:
						if(hhf != null){
							hhf.ok_event();
						}
						break;
					default:
						break;
					}
				}
			}
		}
	};
	
	@Override
	public void getKey(int keycode, int action) {
		// Keycode 0 is dropped, and so is any negative action. Example: getKey(23, 1) posts {key:
		// 23, isDown: true}, and getKey(23, 0) posts the same key with isDown false.
		if(hhf != null && keycode!=0){
			Bundle bn = new Bundle();
			bn.putInt("key", keycode);
			if(action > 0){
				bn.putBoolean("isDown", true);
				handler.obtainMessage(1, bn).sendToTarget();
			}else if(action==0){
				bn.putBoolean("isDown", false);
				handler.obtainMessage(1, bn).sendToTarget();
			}
		}
	}
}
