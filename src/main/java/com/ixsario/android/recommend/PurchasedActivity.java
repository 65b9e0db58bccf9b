/*
 * Hosts a single PurchasedFragmentNew through BaseLandActivity and feeds it input from two
 * sources. D-pad key releases go to the fragment as "key" arguments instead of normal dispatch.
 * Broadcasts on the scene-13 action either replay a back key press through dispatchKeyEvent or
 * call the fragment's ifly_event. The receiver is registered in onStart and unregistered in onStop
 * and again in onDestroy.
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
import com.ixsario.center.fragment.purchased.PurchasedFragmentNew;

public class PurchasedActivity extends BaseLandActivity {

	public final String ACTION_PURCHASED = "app.android.applicationxc.13";
	/**
	 * Synthetic back press and release, replayed by the receiver for keys 1 and 2.
	 */
	private final KeyEvent my_initevent_down = new KeyEvent(
			KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private final KeyEvent my_initevent_up = new KeyEvent(KeyEvent.ACTION_UP,
			KeyEvent.KEYCODE_BACK);

	@Override
	public int getIcon() {
		return R.drawable.icon96;
	}

	PurchasedFragmentNew pfn = null;

	/**
	 * Lazily creates the fragment once and returns it on every later call. dispatchKeyEvent uses
	 * pfn without a null check, so this must run before D-pad keys arrive.
	 */
	@Override
	public Fragment replaceFragment() {
		if (pfn == null) {
			pfn = new PurchasedFragmentNew();
		}
		return pfn;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean res = true;
		// D-pad releases are consumed and never reach super, while their presses still do.
		// Releasing DPAD_LEFT, for example, stores key 21.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
						|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
						|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event
						.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
			// The same Bundle is mutated and passed again for every event.
			bn.putInt("key", event.getKeyCode());
			pfn.setNewArguments(bn);
		} else {
			res = super.dispatchKeyEvent(event);
		}
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalConsts.SCENE_ID = 13;
	}

	Bundle bn = new Bundle();

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onStop. The try blocks there and in onDestroy absorb the exception raised
		// when unregistering a receiver that is already unregistered.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_PURCHASED);
		registerReceiver(mReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {

		}
		pfn.clear();
		pfn = null;
		System.runFinalization();
		System.gc();
		System.runFinalization();

	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_PURCHASED.equals(action)) {
				Log.e("IFlyReceiver", "on mReceive");
				// The "key" extra must be present and boxed as an Integer for this cast to unbox.
				int key = (Integer) intent.getExtra("key");
				if (pfn != null) {
					// Keys 1 and 2 both replay a full back press, which reaches super because back
					// is not a D-pad key. Keys 101 to 999 go to ifly_event, and nothing happens
					// when the fragment is null.
					if (key == 1 || key == 2) {
						dispatchKeyEvent(my_initevent_down);
						dispatchKeyEvent(my_initevent_up);
					} else if (key == 3) {
						// 3 不做处理
					}else if(key >= 101 && key < 1000){
						pfn.ifly_event(key);
					}
				}
			}
		}
	};
}
