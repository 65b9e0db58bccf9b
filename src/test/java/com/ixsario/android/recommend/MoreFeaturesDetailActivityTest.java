package com.ixsario.android.recommend;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class MoreFeaturesDetailActivityTest {

	/** The older "more" detail screen: the arrows and OK are kept for its page, back closes it. */
	@Test
	public void arrowsStayBackCloses() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		tv.start(new Intent(tv.app, MoreFeaturesDetailActivity.class));
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.top() instanceof MoreFeaturesDetailActivity);
		tv.key(KeyEvent.KEYCODE_BACK);
		assertTrue(tv.top() instanceof TvLauncherActivity);
	}
}
