package com.ixsario.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class ExchangeGiftsDialogTest {

	static State.User user() {
		synchronized (StandIns.state) {
			return StandIns.state.users.values().iterator().next();
		}
	}

	/**
	 * The user's level rose on the server: a game's page (opened as the home tiles open it) reads
	 * it, and back on the home screen the level bar opens the draw for that level.
	 */
	static ExchangeGiftsDialog levelUp(Tv tv, TvLauncherActivity home, int experience) {
		synchronized (StandIns.state) {
			user().experience = experience;
		}
		home.startActivity(new Intent(home, AppDetailActivity.class).putExtra("AppId", 102));
		assertTrue(tv.until(() -> tv.top() instanceof AppDetailActivity && tv.texts().contains("Game: Star Shooter"), 10000));
		tv.key(KeyEvent.KEYCODE_BACK);
		assertTrue(tv.until(() -> tv.top() instanceof ExchangeGiftsDialog, 10000));
		return (ExchangeGiftsDialog) tv.top();
	}

	static List<Integer> drawn() {
		synchronized (StandIns.state) {
			return new ArrayList<Integer>(user().drawn.keySet());
		}
	}

	/** Level 3 reached: three draws; each card flipped draws the card of a level not drawn yet (1, then 2). */
	@Test
	public void eachCardFlippedDrawsALevelReached() throws Exception {
		Tv tv = Tv.fresh();
		TvLauncherActivity home = tv.launch();
		final ExchangeGiftsDialog draw = levelUp(tv, home, 300);
		assertEquals(3, draw.getIntent().getIntExtra("level", 0));
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("您获得3次抽牌机会"), 5000));
		assertTrue(tv.texts().contains("3级") && tv.texts().contains("Private"));

		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("再抽2次"), 5000));
		assertEquals(Arrays.asList(1), drawn());
		assertTrue(tv.until(() -> !draw.onces, 10000));
		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("再抽1次"), 5000));
		assertEquals(Arrays.asList(1, 2), drawn());
		int cards = 0;
		for (int c : user().cards) {
			cards += c;
		}
		assertEquals(2, cards);
	}
}
