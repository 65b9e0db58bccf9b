package com.ixsario.android.recommend.appstore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class ScoringActivityTest {

	/**
	 * A game's ratings page lists the server's comments; a comment written from it reaches the
	 * server, and the page, reloaded, counts it and shows it with the account's name.
	 */
	@Test
	public void commentFromTheRatingsPageIsListed() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		State.User user;
		synchronized (StandIns.state) {
			user = StandIns.state.users.values().iterator().next();
		}
		tv.start(new Intent(tv.app, AppDetailActivity.class).putExtra("appId", 105));
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Hero Legend"), 20000));
		// Ratings.
		keys(tv, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Page 1 of 0"), 20000));
		assertFalse(tv.texts().toString(), tv.texts().contains(user.userName));

		// Back, Details, the stars, Comment; then in the writer the text, Phrases, Send.
		keys(tv, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.top() instanceof WriteCommentActivity);
		keys(tv, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.top() instanceof ScoringActivity);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains(user.userName), 20000));
		assertTrue(tv.texts().toString(), tv.texts().contains("很好") && tv.texts().contains("42 ratings"));
	}

	private static void keys(Tv tv, int... codes) {
		for (int code : codes) {
			tv.key(code);
		}
	}
}
