/*
 * Starts TheNewActivityforShop by class name once the launcher is up and checks its title bar for
 * the shop text, a 120-pixel height and an 80-pixel left margin.
 */
package com.ixsario.center.fragment.mygridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;
import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class TheNewActivityforShopTest {

	/** The shop screen started by intent shows the shop's title bar, a sixth of the screen high with its margins. */
	@Test
	public void showsTheShopTitleSizedByTheScreen() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		TheNewActivityforShop screen = (TheNewActivityforShop) tv.start(new Intent().setClassName(tv.app, TheNewActivityforShop.class.getName()));
		assertTrue(tv.texts().toString(), tv.texts().contains(screen.getString(R.string.shoping_text)));
		View title = screen.findViewById(R.id.tnbTitle);
		// 120 is a sixth of the screen only on a 720-pixel-high screen.
		assertEquals(120, title.getHeight());
		assertEquals(80, ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).leftMargin);
	}
}
