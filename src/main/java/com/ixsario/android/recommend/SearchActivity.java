/*
 * Hosts SearchFragmentNew through BaseLandActivity. It feeds the fragment D-pad releases as bundle
 * arguments and, while the activity is started, voice commands that arrive as ACTION_SEARCH
 * broadcasts. Back, whether pressed or replayed from a broadcast, clears the fragment and
 * finishes.
 */
package com.ixsario.android.recommend;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fensadex.devlib.base.BaseLandActivity;
import com.fensadex.utils.R;
import com.fensadex.utils.UIUtils;
import com.ixsario.center.fragment.search.SearchFragmentNew;
import com.ixsario.center.utils.ResourceUtils;

public class SearchActivity extends BaseLandActivity {

	SearchFragmentNew sfn = null;
	public final String ACTION_SEARCH = "app.android.applicationxc.14";
	private final KeyEvent my_initevent_down = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
	private final KeyEvent my_initevent_up = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK);
	/**
	 * One Bundle is reused for every key, and each event overwrites its key entry.
	 */
	Bundle bn = new Bundle();

	/**
	 * Reads the int extra key, which must be present, and acts only once the fragment exists. 1 or
	 * 2 replay a Back press, 3 is ignored, 901 and up call ifly_event with key-901 and mode 2, and
	 * 101 to 900 call it with key-101 and mode 1. The 901 test comes first, so 905 gives index 4
	 * with mode 2 and 103 gives index 2 with mode 1.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_SEARCH.equals(intent.getAction())) {
				Log.e("IFlyReceiver","on mReceive");
				int key = (Integer)intent.getExtra("key");
				//把语音的接收 移到这里来操作
				if(sfn!=null){
					if(key == 1 || key == 2 ){
						dispatchKeyEvent(my_initevent_down);
						dispatchKeyEvent(my_initevent_up);
					}else if(key == 3){
						//来电话来
					}else if(key>=901){
						sfn.ifly_event(context,key-901,2);
					}else if(key>=101){
						sfn.ifly_event(context,key-101,1);
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Display metrics and resources are set up before super.onCreate, so they are ready before
		// anything the base onCreate does.
		UIUtils.initDisplayMetrics(this, getWindowManager(), false);
		ResourceUtils.init(this);
		super.onCreate(savedInstanceState);
	}
	@Override
	public int getIcon() {
		return R.drawable.icon96;
	}

	@Override
	public Fragment replaceFragment() {
		if (sfn == null) {
			sfn = new SearchFragmentNew();
		}
		return sfn;
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Arrow releases are consumed here and passed to the fragment, while arrow presses fall
		// through to super.
		if(event.getAction()==KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN||event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
				||event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT||event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)){
			Log.i("flagIndex", "dispatchKeyEvent");
			bn.putInt("key", event.getKeyCode());
			sfn.setNewArguments(bn);
		}else{
			// Back clears the fragment and finishes on both its down and up events, then still
			// passes the event to super.
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK ){
				sfn.clear();
				finish();
			}

			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is registered only between onStart and onStop, so broadcasts sent while the
		// activity is stopped are missed.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_SEARCH);
		registerReceiver(mReceiver, intentFilter);
		
	}
	@Override
	protected void onStop() {
		unregisterReceiver(mReceiver);
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		sfn.clear();
		super.onDestroy();
	}
}
