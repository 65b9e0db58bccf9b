/*
 * Hosts one recharge fragment and turns voice-key broadcasts into actions while the screen is
 * started. The receiver is registered in onStart and removed in onStop, so keys act only between
 * those two calls. onResume sets the global scene id. Back keys are simulated by dispatching a
 * down and up pair, and pay-way keys go to the fragment.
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
import com.ixsario.center.fragment.MainAccountRechargFragment;

/**
 * Recharge screen of the account tab: hosts MainAccountRechargFragment, which lists the pay
 * ways. Scene 16: voice keys arrive as ACTION_RECHARGE broadcasts with an int "key"; 1 and 2
 * press back, 21 to 27 pick a pay way.
 */
public class MyAccountRechargWayActivity extends BaseLandActivity {

	public final String ACTION_RECHARGE = "app.android.applicationxc.16";
	/**
	 * Both events are built once and reused, and they are dispatched as a pair so the back press
	 * is complete.
	 */
	private final KeyEvent my_initevent_down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private final KeyEvent my_initevent_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

	MainAccountRechargFragment marf = null;

	@Override
	public int getIcon() {
		return R.drawable.icon96;
	}

	@Override
	public Fragment replaceFragment() {
		// Creating the fragment once keeps this field pointing at the same instance the receiver
		// forwards keys to.
		if (marf == null) {
			marf = new MainAccountRechargFragment();
		}
		return marf;
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalConsts.SCENE_ID = 16;
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_RECHARGE);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1, which matches no branch and is ignored. For example, key
			// 24 reaches the fragment only once it has been created.
			int key = intent.getIntExtra("key", -1);
			if (key == 1 || key == 2) {
				dispatchKeyEvent(my_initevent_down);
				dispatchKeyEvent(my_initevent_up);
			} else if (marf != null && key >= 21 && key <= 27) {
				marf.ifly_event(key);
			}
		}
	};
}
