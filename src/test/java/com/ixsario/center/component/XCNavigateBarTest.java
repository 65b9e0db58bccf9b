package com.ixsario.center.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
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
			assertEquals(0x7f080000, ids[i] & 0xffff0000);
			assertTrue(button == bar.btnNav[i]);
		}
		assertTrue(bar.btnNav[0].isSelected());
		bar.changeButtonFocus(3);
		assertTrue(bar.btnNav[3].isSelected());
		assertTrue(!bar.btnNav[0].isSelected());
	}
}
