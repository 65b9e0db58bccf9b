/*
 * Landscape activity that shows one app-detail fragment and turns broadcasts carrying an integer
 * "key" extra into back presses or fragment events. The fragment is created once by
 * replaceFragment and kept, so the receiver always targets the instance on screen. The receiver is
 * registered in onStart at most once per instance and unregistered in onDestroy. Broadcasts do
 * nothing until replaceFragment has created the fragment.
 */
package com.ixsario.android.recommend;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.KeyEvent;

import com.fensadex.devlib.base.BaseLandActivity;
import com.fensadex.utils.R;
import com.ixsario.center.fragment.AppDetailFragment;

public class AppDetailActivity extends BaseLandActivity {

	AppDetailFragment appDetailFragment = null;

	@Override
	public int getIcon() {
		return R.drawable.icon96;
	}

	@Override
	public Fragment replaceFragment() {
	    // Lazy creation means repeated calls return the same fragment, which is the one the
	    // receiver forwards events to.
	    if (appDetailFragment == null) {
	        appDetailFragment = new AppDetailFragment();
	    }
		return appDetailFragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	public final String ACTION_APPDETAIL = "app.android.applicationxc.11";
	private boolean receiverRegistered = false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		 System.gc();
	}

    @Override
    protected void onStart() {
        super.onStart();
		Log.e("IFlyReceiver", "onStart");
		IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_APPDETAIL);
        // onStart runs every time the activity becomes visible, so the flag keeps the same
        // receiver from being registered twice.
        if (!receiverRegistered) {
            registerReceiver(mReceiver, filter);
            receiverRegistered = true;
        }
    }
    
	/**
	 * Dispatching this down/up pair one after the other acts as one full back press.
	 */
	private final KeyEvent my_initevent_down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private final KeyEvent my_initevent_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_APPDETAIL.equals(intent.getAction())) {
				Log.e("IFlyReceiver","on mReceive");
				// A missing extra reads as 0 and matches no branch. Key 3 does nothing, 21–23 call
				// iflyevent(2), and 24–29 call iflyevent(1); for example, key 25 calls
				// iflyevent(1). Keys from 1001 up go to Global_event, whose exceptions are printed
				// so they do not escape onReceive. Keys 4–20 and 30–1000 are ignored.
				int key = intent.getIntExtra("key", 0);
				if (appDetailFragment != null) {
					if((key == 1) || (key == 2)){
	        			dispatchKeyEvent(my_initevent_down);
	        		    dispatchKeyEvent(my_initevent_up);
					}else if(key == 3){
						
					}else if((key == 21) || (key == 22) ||( key == 23)){
						appDetailFragment.iflyevent(2);
					}else if((key == 24) || (key == 25) || (key == 26)|| (key == 27)|| (key == 28)|| (key == 29) ){
						appDetailFragment.iflyevent(1);
					}else if((key >= 1001)){
						try {
							appDetailFragment.Global_event(key);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};
}
