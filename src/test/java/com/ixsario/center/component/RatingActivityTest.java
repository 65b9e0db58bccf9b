package com.ixsario.center.component;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;
import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

	/** The rating screen started by intent has four stars lit; right lights the fifth, left twice leaves three. */
	@Test
	public void arrowsAddAndTakeStars() throws Exception {
		Tv tv = Tv.fresh();
		RatingActivity screen = (RatingActivity) tv.start(new Intent().setClassName(tv.app, RatingActivity.class.getName()));
		assertEquals(4, lit(screen));
		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(5, lit(screen));
		tv.key(KeyEvent.KEYCODE_DPAD_LEFT);
		tv.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(3, lit(screen));
		assertEquals(3, screen.flag);
	}

	/** The stars lit, which must run from the first. */
	static int lit(RatingActivity screen) {
		int[] ids = { R.id.star_one, R.id.star_two, R.id.star_three, R.id.star_four, R.id.star_five };
		int n = 0;
		while (n < ids.length && ((CheckBox) screen.findViewById(ids[n])).isChecked()) {
			n++;
		}
		for (int i = n; i < ids.length; i++) {
			assertEquals(false, ((CheckBox) screen.findViewById(ids[i])).isChecked());
		}
		return n;
	}
}
