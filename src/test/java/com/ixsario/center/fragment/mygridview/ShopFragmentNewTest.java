package com.ixsario.center.fragment.mygridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.ShopActivity;
import com.ixsario.android.recommend.TvLauncherActivity;

import com.ixsario.center.fragment.AppDetailFragmentTest;

import harness.Tv;
import stubs.Backend;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentNewTest {

	/** The names of the server's games of a category, in its order for that sort type (-1 the data's, 4 downloads). */
	static List<String> names(int categoryId, final int type) {
		List<Map<String, Object>> games = new ArrayList<Map<String, Object>>();
		synchronized (StandIns.state) {
			for (Map<String, Object> g : Backend.list(StandIns.state.data.get("games"))) {
				if (Backend.num(g.get("typeId")) == categoryId) {
					games.add(g);
				}
			}
		}
		Collections.sort(games, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = type == 4 ? Long.compare(Backend.num(b.get("downloadTimes")), Backend.num(a.get("downloadTimes"))) : 0;
				return c != 0 ? c : Long.compare(Backend.num(a.get("sort")), Backend.num(b.get("sort")));
			}
		});
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> g : games) {
			names.add(Backend.str(g.get("name")));
		}
		return names;
	}

	/** The game names the screen shows, in order. */
	static List<String> shown(Tv tv, List<String> of) {
		List<String> shown = new ArrayList<String>();
		for (String t : tv.texts()) {
			if (of.contains(t)) {
				shown.add(t);
			}
		}
		return shown;
	}

	/** From the home screen to the game shop tab, then to the category block the keys reach. */
	static void openCategory(Tv tv, int... keys) {
		tv.key(KeyEvent.KEYCODE_DPAD_UP);
		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.pass(3000);
		for (int k : keys) {
			tv.key(k);
		}
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.until(() -> tv.top() instanceof ShopActivity, 10000);
	}

	/** Waits until the shop shows exactly these of the given games. */
	static void assertShows(Tv tv, List<String> expected, List<String> of) {
		tv.until(() -> shown(tv, of).equals(expected), 20000);
		assertEquals(expected, shown(tv, of));
	}

	/** Two categories from the game shop tab: each shows the server's games of it in pages of 15; DOWN on the last row turns to the next page when there is one; OK opens the game's detail. */
	@Test
	public void categoriesShowTheServersGamesInPages() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		List<String> action = names(1, -1);
		List<String> puzzle = names(2, -1);
		List<String> both = new ArrayList<String>(action);
		both.addAll(puzzle);
		assertTrue(action.size() > 15 && puzzle.size() <= 15);

		openCategory(tv, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(tv.texts().toString(), tv.texts().contains("Puzzle"));
		assertShows(tv, puzzle, both);
		for (int i = 0; i < 4; i++) {
			tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		tv.pass(1000);
		assertShows(tv, puzzle, both);

		tv.key(KeyEvent.KEYCODE_BACK);
		tv.until(() -> tv.top() instanceof TvLauncherActivity, 10000);
		tv.key(KeyEvent.KEYCODE_DPAD_LEFT);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.until(() -> tv.top() instanceof ShopActivity, 10000);
		assertShows(tv, action.subList(0, 15), both);
		assertTrue(tv.texts().toString(), tv.texts().contains("Action"));
		for (int i = 0; i < 4; i++) {
			tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		assertShows(tv, action.subList(15, action.size()), both);

		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		AppDetailFragmentTest.assertShowsItsGame(tv);
		assertEquals(action.get(15), AppDetailFragmentTest.shownGame(tv).get("name"));
	}
}
