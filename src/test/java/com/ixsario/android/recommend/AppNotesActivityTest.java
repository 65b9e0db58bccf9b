package com.ixsario.android.recommend;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class AppNotesActivityTest {

	/** The notes page: continue closes it. */
	@Test
	public void continueClosesIt() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		tv.start(new Intent(tv.app, AppNotesActivity.class));
		assertTrue(tv.texts().toString(), tv.texts().contains(tv.app.getString(R.string.pausedAppBtSure)));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.top() instanceof TvLauncherActivity);
	}
}
