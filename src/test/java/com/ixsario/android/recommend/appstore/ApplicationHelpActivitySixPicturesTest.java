/*
 * Opens the help screen for a game whose help has six pictures and checks that the flipper holds
 * five. The pictures are set through ApplicationHelpActivityTest.helpPictures after launch and
 * before the help is opened through LauncherApplication.startActivity.
 */
package com.ixsario.android.recommend.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ViewFlipper;

import com.ixsario.android.recommend.LauncherApplication;

import app.android.applicationxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class ApplicationHelpActivitySixPicturesTest {

	/** With more help pictures than the page has marks for, the help still shows, with the first five. */
	@Test
	public void sixHelpPicturesShowTheFirstFive() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		ApplicationHelpActivityTest.helpPictures(6);
		LauncherApplication.startActivity(tv.top(), "com.example.tvgames.legend", "Hero Legend");
		tv.settle();
		assertTrue(tv.top() instanceof ApplicationHelpActivity);
		// Six pictures but five children shows the extra picture is dropped, not shown.
		assertEquals(5, ((ViewFlipper) tv.top().findViewById(R.id.flipper)).getChildCount());
	}
}
