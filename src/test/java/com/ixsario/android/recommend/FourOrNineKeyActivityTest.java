package com.ixsario.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class FourOrNineKeyActivityTest {

	/** The keys' help before a game: OK goes on into the game (the screen ends with RESULT_OK). */
	@Test
	public void okGoesOnIntoTheGame() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		Activity help = tv.start(new Intent(tv.app, FourOrNineKeyActivity.class));
		assertTrue(tv.texts().toString(), tv.texts().contains(tv.app.getString(app.android.applicationxc.R.string.runGame)));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(help.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
		assertTrue(tv.top() instanceof TvLauncherActivity);
	}
}
