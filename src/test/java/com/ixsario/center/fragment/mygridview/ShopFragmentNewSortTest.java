/*
 * Uses ShopFragmentNewTest's helpers to open the Action category and check its first 15 games in
 * the data's sort order, then moves onto the sort button and expects the first page to follow
 * download counts, highest first. The first BACK restores the category's order inside the shop;
 * the second returns to the launcher.
 */
package com.ixsario.center.fragment.mygridview;

import static com.ixsario.center.fragment.mygridview.ShopFragmentNewTest.assertShows;
import static com.ixsario.center.fragment.mygridview.ShopFragmentNewTest.names;
import static com.ixsario.center.fragment.mygridview.ShopFragmentNewTest.openCategory;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.ShopActivity;
import com.ixsario.android.recommend.TvLauncherActivity;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentNewSortTest {

	/** The sort button that takes the last cell asks the server for the downloads order; BACK returns to the category's order, BACK again leaves the shop. */
	@Test
	public void sortButtonAndBack() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		List<String> action = names(1, -1);
		openCategory(tv, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		assertShows(tv, action.subList(0, 15), action);
		// Fifteen RIGHT presses step past the page's cells onto the sort button.
		for (int i = 0; i < 15; i++) {
			tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertShows(tv, names(1, 4).subList(0, 15), action);

		tv.key(KeyEvent.KEYCODE_BACK);
		assertShows(tv, action.subList(0, 15), action);
		assertTrue(tv.top() instanceof ShopActivity);
		tv.key(KeyEvent.KEYCODE_BACK);
		assertTrue(tv.until(() -> tv.top() instanceof TvLauncherActivity, 10000));
	}
}
