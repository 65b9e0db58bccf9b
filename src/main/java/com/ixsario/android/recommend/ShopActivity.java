/*
 * Hosts ShopFragmentNew through BaseLandActivity and passes it every arrow release and every Back
 * release as a key bundle argument, so the fragment decides when to close. After each forwarded
 * key the activity finishes if the fragment's ifFinish is set. All other key events, including
 * Back presses, go to the default dispatch.
 */
package com.ixsario.android.recommend;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fensadex.devlib.base.BaseLandActivity;
import com.fensadex.utils.R;
import com.ixsario.center.fragment.mygridview.ShopFragmentNew;

public class ShopActivity extends BaseLandActivity {

	ShopFragmentNew sfn = null;
	public final String ACTION_SHOP = "app.android.applicationxc.15";
	private final KeyEvent my_initevent_down = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
	private final KeyEvent my_initevent_up = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK);
	/**
	 * Shared by all forwarded keys, and each key overwrites the key entry.
	 */
	Bundle bn = new Bundle();

	@Override
	public int getIcon() {
		return R.drawable.icon96;
	}

	@Override
	public Fragment replaceFragment() {
		if (sfn == null) {
			sfn = new ShopFragmentNew();
		}
		return sfn;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP
				&& (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
						|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
						|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
						|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event
						.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			Log.i("flagIndex", "dispatchKeyEvent");
			bn.putInt("key", event.getKeyCode());
			sfn.setNewArguments(bn);
			if (sfn.ifFinish) {
				finish();
			}

		} else {
			return super.dispatchKeyEvent(event);
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		// After the base teardown, the fragment is cleared and dropped, then finalization and
		// garbage collection are requested.
		super.onDestroy();
		Log.e("onDestroy", "father onDestroy ");
		sfn.clear();
		sfn = null;
		System.runFinalization();
		System.gc();
		System.runFinalization();
	}
}
