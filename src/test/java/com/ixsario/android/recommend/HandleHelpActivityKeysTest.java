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

import app.android.applicationxc.R;

import com.fensadex.devlib.component.EndlessViewPager;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class HandleHelpActivityKeysTest {

	/**
	 * The older handle help: the pages of the handle type asked for (from the program's own
	 * handle blocks) with their key texts; OK ends it with RESULT_OK.
	 */
	@Test
	public void showsTheHandlesPagesAndOkEndsIt() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		Activity help = tv.start(new Intent(tv.app, HandleHelpActivity.class).putExtra("handleType", 1).putExtra("config", ""));
		assertTrue(tv.until(() -> ((EndlessViewPager) help.findViewById(R.id.evp)).getChildCount() == 2, 10000));
		assertTrue(tv.texts().toString(), tv.texts().contains("Up"));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(help.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
	}
}
