package com.ixsario.android.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class AlreadyLoadAppActivityServerTest {

	/**
	 * With no record of its own yet, the launcher asks the server for the account's games and
	 * lists those the host has installed.
	 */
	@Test
	public void listsTheAccountsInstalledGamesFromTheServer() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		synchronized (StandIns.state) {
			State.User user = StandIns.state.users.values().iterator().next();
			user.apps.add(101);
			user.apps.add(103);
		}
		tv.hostApp("com.example.tvgames.racing", "Turbo Racer");

		tv.start(new Intent().setClassName(tv.app, AlreadyLoadAppActivity.class.getName()));
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Turbo Racer"), 10000));
		assertFalse(tv.texts().contains("Block Drop"));
	}
}
