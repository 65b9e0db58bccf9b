package com.ixsario.center.loader;

import static com.ixsario.center.fragment.search.SearchFragmentNewTest.game;
import static com.ixsario.center.fragment.search.SearchFragmentNewTest.openSearch;
import static com.ixsario.center.fragment.search.SearchFragmentNewTest.press;
import static com.ixsario.center.fragment.search.SearchFragmentNewTest.shownGames;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.TvLauncherActivity;

import harness.Tv;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SearchAppLoaderTest {

	/** The search list is kept on the box and loaded again only when the server reports a newer catalogue time. */
	@Test
	public void theListIsLoadedAgainOnlyWhenTheCatalogueIsNewer() throws Exception {
		Tv tv = Tv.fresh();
		TvLauncherActivity home = tv.launch();
		openSearch(tv, home);
		tv.key(KeyEvent.KEYCODE_BACK);
		synchronized (StandIns.state) {
			game(109).put("name", "Snow Rally");
		}
		openSearch(tv, home);
		press(tv, "R");
		// Ski Rush still showing shows the list came from the box's copy, not the renamed server
		// data.
		assertTrue(shownGames(tv).contains("Ski Rush"));

		tv.key(KeyEvent.KEYCODE_BACK);
		synchronized (StandIns.state) {
			// Any increase makes the server's time newer than the one the box kept.
			StandIns.state.catalogueTime += 1000;
		}
		openSearch(tv, home);
		press(tv, "R");
		assertTrue(shownGames(tv).contains("Snow Rally"));
		assertFalse(shownGames(tv).contains("Ski Rush"));
	}
}
