package com.ixsario.android.recommend.util;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.TvLauncherActivity;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class BGAlertTest {

	/** The cover shown while an install runs: back does not remove it, the install's "exit" does. */
	@Test
	public void backStaysExitCloses() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		tv.start(new Intent("com.ixsario.dialog.UPDATE_PROGRESS").setPackage(tv.app.getPackageName()));
		assertTrue(tv.top() instanceof BGAlert);
		tv.key(KeyEvent.KEYCODE_BACK);
		assertTrue(tv.top() instanceof BGAlert);
		tv.app.sendBroadcast(new Intent(BGAlert.BGALERT_ACTION).putExtra("msg", BGAlert.MSG_EXIT));
		assertTrue(tv.until(() -> tv.top() instanceof TvLauncherActivity, 5000));
	}
}
