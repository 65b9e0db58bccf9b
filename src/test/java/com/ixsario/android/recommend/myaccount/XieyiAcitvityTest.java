package com.ixsario.android.recommend.myaccount;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.TvLauncherActivity;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class XieyiAcitvityTest {

	/** The top-up terms: the close area ends the screen. */
	@Test
	public void closeEndsIt() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		tv.start(new Intent(tv.app, XieyiAcitvity.class));
		assertTrue(tv.texts().toString(), tv.texts().contains(tv.app.getString(R.string.closed)));
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.top() instanceof TvLauncherActivity);
	}
}
