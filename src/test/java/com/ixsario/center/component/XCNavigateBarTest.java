/*
 * Checks the navigation bar on its own, without the rest of the program. One test builds it from
 * the application context and checks that its five buttons are the views its layout inflated and
 * that its selection moves. The other puts it in a real activity window, taps a button with raw
 * touch events and records what the click listener gets.
 */
package com.ixsario.center.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.android.applicationxc.R;

@RunWith(RobolectricTestRunner.class)
public class XCNavigateBarTest {

	/** The program's own navigation bar inflates its layout through R and finds its five buttons by their pinned ids. */
	@Test
	public void inflatesItsLayoutWithPinnedIds() {
		XCNavigateBar bar = new XCNavigateBar(RuntimeEnvironment.getApplication());
		int[] ids = { R.id.btnNav01, R.id.btnNav02, R.id.btnNav03, R.id.btnNav04, R.id.btnNav05 };
		for (int i = 0; i < ids.length; i++) {
			View button = bar.findViewById(ids[i]);
			// The mask keeps only the upper 16 bits, so each id must lie between 0x7f080000 and
			// 0x7f08ffff.
			assertEquals(0x7f080000, ids[i] & 0xffff0000);
			// An identity check, so btnNav must hold the very views the layout inflated rather
			// than other instances.
			assertTrue(button == bar.btnNav[i]);
		}
		assertTrue(bar.btnNav[0].isSelected());
		// Index 3 is the fourth button; the selection moves there and leaves the first.
		bar.changeButtonFocus(3);
		assertTrue(bar.btnNav[3].isSelected());
		assertTrue(!bar.btnNav[0].isSelected());
	}

	/** A tap on a button, on the screen, tells the listener once. */
	@Test
	public void tapReportsOnce() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		XCNavigateBar bar = new XCNavigateBar(activity);
		// The bar needs a window so that touch dispatch reaches its buttons' click handling.
		activity.setContentView(bar);
		List<Integer> clicks = new ArrayList<Integer>();
		bar.setOnNavigateClickListener(clicks::add);
		long now = SystemClock.uptimeMillis();
		bar.btnNav[2].dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Down and up at the same point (5, 5), 50 ms apart, well under the long-press timeout, so
		// the pair counts as a tap.
		bar.btnNav[2].dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// The click runs as a message posted to the main looper; idling runs it before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one entry, equal to the button's index 2; a second call or a wrong index fails.
		assertEquals(Arrays.asList(2), clicks);
	}
}
