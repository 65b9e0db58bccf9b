/*
 * Tests the game shop's letter search and holds helpers SearchAppLoaderTest reuses. openSearch
 * finds the Search tile by its label, opening the Game Shop tab first when that tile is not shown;
 * focus steers the D-pad toward a view by comparing screen rectangles; press finds a shown keypad
 * button by its text; shownGames reads the visible result names; catalogue builds the expected set
 * from each game's cableKey. Both sides are TreeSets, so order and repeated names don't count.
 */
package com.ixsario.center.fragment.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.android.recommend.SearchActivity;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.component.XCKeyPadButton;

import harness.Tv;
import stubs.Backend;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentNewTest {

	/** The game shop's search: the letters typed on the keypad show the server's games whose initials hold them; a result opens its detail. */
	@Test
	public void typedLettersShowTheServersMatchingGames() throws Exception {
		Tv tv = Tv.fresh();
		// Only the name changes; the expected set still comes from cableKey, so the next check
		// needs game 102's cableKey to hold S.
		game(102).put("name", "Star Sprinter");
		openSearch(tv, tv.launch());

		press(tv, "S");
		assertEquals(catalogue("S"), shownGames(tv));
		assertTrue(shownGames(tv).contains("Star Sprinter"));
		// Clean empties the typed letters, so the next check is for T alone.
		press(tv, "Clean");
		press(tv, "T");
		assertEquals(catalogue("T"), shownGames(tv));

		// Only the opened game's cableKey is checked, not which result had focus.
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof AppDetailActivity, 5000));
		int id = tv.top().getIntent().getIntExtra("AppId", 0);
		assertTrue(cableKey(id).contains("T"));
	}

	public static Map<String, Object> game(int id) {
		for (Map<String, Object> game : Backend.list(StandIns.state.data.get("games"))) {
			if (((Number) game.get("id")).intValue() == id) {
				return game;
			}
		}
		throw new AssertionError("no game " + id);
	}

	public static String cableKey(int id) {
		return (String) game(id).get("cableKey");
	}

	/** The server's games whose initials hold every letter. */
	public static TreeSet<String> catalogue(String letters) {
		TreeSet<String> names = new TreeSet<String>();
		synchronized (StandIns.state) {
			for (Map<String, Object> game : Backend.list(StandIns.state.data.get("games"))) {
				boolean all = true;
				for (char c : letters.toCharArray()) {
					// A letter counts anywhere in cableKey: for "SR", a key "RS" matches too.
					all &= ((String) game.get("cableKey")).indexOf(c) >= 0;
				}
				if (all) {
					names.add((String) game.get("name"));
				}
			}
		}
		return names;
	}

	/** The names in the result grid. */
	public static TreeSet<String> shownGames(Tv tv) {
		TreeSet<String> names = new TreeSet<String>();
		View grid = tv.top().getWindow().getDecorView().findViewById(R.id.vsl);
		// A hidden grid gives an empty set, the same as an empty result list.
		if (grid.isShown()) {
			for (View v : all(grid)) {
				if (v.getId() == R.id.tvItem && v.isShown()) {
					names.add(((TextView) v).getText().toString());
				}
			}
		}
		return names;
	}

	/** From home: the game shop tab, its search tile; returns when the search list is loaded. */
	public static void openSearch(Tv tv, TvLauncherActivity home) {
		assertTrue(tv.until(() -> tv.top() == home, 5000));
		View root = home.getWindow().getDecorView();
		if (labelled(root, "Search") == null) {
			focus(tv, focusable(labelled(root, "Game Shop")));
			tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
			tv.pass(2000);
		}
		focus(tv, focusable(labelled(root, "Search")));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof SearchActivity, 5000));
		// This fixed pause is the only wait for the list to load; nothing on screen is polled.
		tv.pass(11000);
	}

	/** Presses the keypad's key with this word, moving there with the arrow keys. */
	public static void press(Tv tv, String word) {
		View key = null;
		for (View v : all(tv.top().getWindow().getDecorView())) {
			// The last matching shown button wins; if none matches, key stays null and focus fails
			// on it.
			if (v instanceof XCKeyPadButton && v.isShown() && ((XCKeyPadButton) v).getText().equals(word)) {
				key = v;
			}
		}
		focus(tv, key);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.pass(600);
	}

	/** Moves the focus to the view with the arrow keys, by where it is on the screen. */
	private static void focus(Tv tv, View target) {
		for (int i = 0; i < 30; i++) {
			View f = target.getRootView().findFocus();
			if (f == target) {
				return;
			}
			Rect from = new Rect();
			Rect to = new Rect();
			// With nothing focused, DOWN is sent to give some view focus before rectangles can be
			// compared.
			if (f == null) {
				tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
				continue;
			}
			f.getGlobalVisibleRect(from);
			target.getGlobalVisibleRect(to);
			// Sideways first while the target's centre lies outside the focused view's left-right
			// span, then UP or DOWN by centre heights: focus spanning x 0–100 with the target
			// centred at 250 gives RIGHT.
			if (to.centerX() < from.left || to.centerX() > from.right) {
				tv.key(to.centerX() < from.left ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
			} else {
				tv.key(to.centerY() < from.centerY() ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN);
			}
		}
		throw new AssertionError("focus can't reach " + target);
	}

	private static View labelled(View root, String text) {
		for (View v : all(root)) {
			if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
				return v;
			}
		}
		return null;
	}

	private static View focusable(View v) {
		// Climbs parents, since the labelled TextView itself may not take focus.
		while (!v.isFocusable()) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static List<View> all(View v) {
		List<View> out = new ArrayList<View>();
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
