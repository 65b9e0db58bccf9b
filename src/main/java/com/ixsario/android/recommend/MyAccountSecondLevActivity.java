/*
 * Shows one account fragment, kept in masl and reused across replaceFragment calls, and drives it
 * from two broadcast actions. The receiver is registered once in onStart and removed in onDestroy.
 * Keys 1 and 2 replay a back press, and any positive key is also handed to the fragment's
 * ifly_event, tagged 17 or 18 by action.
 */
package com.ixsario.android.recommend;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.fensadex.devlib.base.BaseLandActivity;
import com.fensadex.utils.R;
import com.fensadex.utils.UIUtils;
import com.ixsario.center.fragment.MainAccountSecendLevFragment;

public class MyAccountSecondLevActivity extends BaseLandActivity {
	
	public final String ACTION_ACCOUNT_02 = "app.android.applicationxc.17";
	public final String ACTION_ACCOUNT_03 = "app.android.applicationxc.18";
	private final KeyEvent my_initevent_down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);  
	private final KeyEvent my_initevent_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);  
	
	@Override
	public int getIcon() {
		return R.drawable.icon96;
	}

	MainAccountSecendLevFragment masl = null;
	private boolean receiverRegistered = false;
	
	@Override
	public Fragment replaceFragment() {
		// Display metrics are set up before the fragment is returned.
		UIUtils.initDisplayMetrics(this, getWindowManager(), false);
		if(masl == null){
			masl = new MainAccountSecendLevFragment();			
		}
		return masl;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart repeats after each onStop; the flag keeps a second registration from happening.
		if(receiverRegistered){
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_ACCOUNT_02);
		filter.addAction(ACTION_ACCOUNT_03);
		registerReceiver(receiver, filter);
		receiverRegistered = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing key gives -1, so neither branch below runs.
			int key = intent.getIntExtra("key", -1);
			if(key == 1 || key == 2){
				dispatchKeyEvent(my_initevent_down);
				dispatchKeyEvent(my_initevent_up);
			}
			// Keys 1 and 2 reach this too, after the back press above. Example: key 2 on
			// ACTION_ACCOUNT_03 dispatches back down and up, then calls masl.ifly_event(18, 2).
			if(masl != null && key > 0){
				if(intent.getAction().equals(ACTION_ACCOUNT_02)){
					masl.ifly_event(17, key);
				}else if(intent.getAction().equals("app.android.applicationxc.18")){
					masl.ifly_event(18, key);
				}
			}
		}
	};
}
