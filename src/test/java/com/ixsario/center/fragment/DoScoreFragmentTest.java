package com.ixsario.center.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RatingBar;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.android.recommend.DoScoreActivity;
import com.ixsario.android.recommend.TvLauncherActivity;

import harness.Tv;
import stubs.Backend;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class DoScoreFragmentTest {

	/** A game's page, opened as the home tiles open it. */
	static void openDetail(Tv tv, TvLauncherActivity home, int appId, String name) {
		home.startActivity(new Intent(home, AppDetailActivity.class).putExtra("AppId", appId));
		assertTrue(tv.until(() -> tv.top() instanceof AppDetailActivity && tv.texts().contains("Game: " + name), 10000));
	}

	/** "Rate it" (below "Download"), the stars moved from five by the keys, then "send my score". */
	static void rate(Tv tv, int leftKeys) {
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof DoScoreActivity && tv.texts().contains("Send my score"), 5000));
		// UP takes focus from the send button to the star bar; the DOWN after the LEFT presses
		// returns to send.
		tv.key(KeyEvent.KEYCODE_DPAD_UP);
		// The stars start at five and each LEFT takes one off: three presses give two stars, none
		// keeps five.
		for (int i = 0; i < leftKeys; i++) {
			tv.key(KeyEvent.KEYCODE_DPAD_LEFT);
		}
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof AppDetailActivity, 5000));
	}

	static int score(int appId) {
		synchronized (StandIns.state) {
			// Reads the first stored value, which fits here because each game is rated once.
			return StandIns.state.ratings.get(appId).values().iterator().next();
		}
	}

	/** Two games, not rated before, get two and five stars; their pages then show that score from one rating. */
	@Test
	public void aScoreSentShowsOnTheGamesPage() throws Exception {
		Tv tv = Tv.fresh();
		synchronized (StandIns.state) {
			for (Map<String, Object> g : Backend.list(StandIns.state.data.get("games"))) {
				g.put("commentTimes", 0);
			}
		}
		TvLauncherActivity home = tv.launch();
		openDetail(tv, home, 102, "Star Shooter");
		assertTrue(tv.texts().toString(), tv.texts().contains("0份评分"));
		rate(tv, 3);
		assertEquals(2, score(102));
		// Reopening the page makes it load again, so it shows the score just sent.
		openDetail(tv, home, 102, "Star Shooter");
		assertTrue(tv.texts().toString(), tv.texts().contains("1份评分"));
		assertEquals(2f, ((RatingBar) tv.top().findViewById(R.id.doscore_star)).getRating(), 0f);

		openDetail(tv, home, 103, "Block Drop");
		rate(tv, 0);
		assertEquals(5, score(103));
		openDetail(tv, home, 103, "Block Drop");
		assertTrue(tv.texts().toString(), tv.texts().contains("1份评分"));
		assertEquals(5f, ((RatingBar) tv.top().findViewById(R.id.doscore_star)).getRating(), 0f);
	}
}
