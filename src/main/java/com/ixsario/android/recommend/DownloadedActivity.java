/*
 * Landscape activity listing downloaded apps, with the fragment created once and reused.
 * Broadcasts are routed to remove-button, voice or global events according to the key's range. The
 * back key first leaves the grid's remove mode, and only then leaves the activity. A 600 ms guard
 * swallows a second back press that follows the first too quickly. onDestroy unregisters the
 * receiver, clears the grid's image cache and drops the fragment reference.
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
import com.ixsario.center.fragment.DownloadedFragment;
import com.ixsario.center.fragment.downloadedgame.DownloadedFragmentNew;

public class DownloadedActivity extends BaseLandActivity {

	DownloadedFragment downloadedFragment = null;
	DownloadedFragmentNew dfn = null;

	@Override
	public int getIcon() {
		return R.drawable.icon96;
	}

	@Override
	public Fragment replaceFragment() {
		if (downloadedFragment == null) {
			downloadedFragment = new DownloadedFragment();
		}
		return downloadedFragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private final String ACTION_DOWNLOADED = "app.android.applicationxc.12";
	private long click_time = 0L;
	private boolean flag = false;
	/**
	 * Each call records the current time, and if the previous call was within 600 ms it also sets
	 * flag. For example, with calls at 1000 and 1400, 1400-600 = 800 is not greater than 1000, so
	 * flag becomes true. The first call compares against 0 and passes normally.
	 */
	public void more_click_limit() {
		if ((System.currentTimeMillis() - 600) > click_time) {
			click_time = System.currentTimeMillis();
		} else {
			click_time = System.currentTimeMillis();
			flag = true;
		}
	}

	private boolean receiverRegistered = false;

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, so this early return keeps the receiver
		// registered only once.
		if (receiverRegistered) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_DOWNLOADED);
		registerReceiver(mReceiver, filter);
		receiverRegistered = true;
	}

	private final KeyEvent my_initevent_down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private final KeyEvent my_initevent_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_DOWNLOADED.equals(intent.getAction())) {
				Log.e("IFlyReceiver", "on mReceive");
				// Keys 1 and 2 become a back press, and 3 does nothing. Keys 21–25 trigger the
				// remove-button event, 101–999 go to ifly_event, and 1001 and up go to
				// Global_event with any exception printed. Keys 4–20, 26–100 and exactly 1000 are
				// ignored.
				int key = intent.getIntExtra("key", 0);
				if (downloadedFragment != null) {
					if ((key == 1) || (key == 2)) {
						dispatchKeyEvent(my_initevent_down);
						dispatchKeyEvent(my_initevent_up);
					} else if (key == 3) {

					} else if ((key >= 21) && (key <= 25)) {
						downloadedFragment.hslApps.btn_remove_event();
					} else if ((key >= 101) && (key < 1000)) {
						downloadedFragment.ifly_event(key);
					} else if ((key >= 1001)) {
						try {
							downloadedFragment.Global_event(key);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		// This dereferences the fragment directly, so it relies on replaceFragment having created
		// it. The receiver is unregistered first, so nulling the field cannot be seen by a later
		// broadcast.
		downloadedFragment.hslApps.imageLoaderGrid.clearCache();
		downloadedFragment.hslApps.imageLoaderGrid = null ;
		downloadedFragment = null;
		System.runFinalization();
		System.gc();
		System.runFinalization();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			more_click_limit();
			// A rapid second press only clears flag and is consumed. Otherwise, in remove mode
			// with at least one app, the press restores the uninstall button image, turns remove
			// mode off, redraws the grid and is consumed. In all other cases back gets the default
			// handling.
			if (!flag) {
				if (downloadedFragment.hslApps.removeMode
						&& (downloadedFragment.hslApps.XCAppGriduserAppMap
								.size() > 0)) {
					if (downloadedFragment.hslApps.removeGameView != null) {
						downloadedFragment.hslApps.removeGameView
								.setBackgroundResource(app.android.applicationxc.R.drawable.btn_uninstall_default);
					}
					downloadedFragment.hslApps.removeMode = false;
					downloadedFragment.hslApps.setdownloadedApps(
							downloadedFragment.hslApps.XCAppGriduserAppMap,
							downloadedFragment.hslApps.removeMode, true, null,
							downloadedFragment.hslApps.userDownloadAppsList);
				} else {
					return super.onKeyDown(keyCode, event);
				}
			} else {
				flag = false;
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
