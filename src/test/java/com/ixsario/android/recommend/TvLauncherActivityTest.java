package com.ixsario.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;
import stubs.Backend;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class TvLauncherActivityTest {

	/** The program's start: the box registers with the server, keeps its ticket and the home tab shows the server's games. */
	@Test
	public void startRegistersAndHomeShowsTheServersGames() throws Exception {
		Tv tv = Tv.fresh();
		// The data is edited before launch, because the home tab fetches the games when it starts.
		for (Map<String, Object> game : Backend.list(StandIns.state.data.get("games"))) {
			if (((Number) game.get("id")).intValue() == 101) {
				game.put("name", "Comet Racer");
			}
		}
		TvLauncherActivity home = tv.launch();

		assertTrue(tv.top() == home);
		// The start adds exactly one user beyond the accounts the data file holds.
		assertEquals(Backend.list(StandIns.state.data.get("accounts")).size() + 1, StandIns.state.users.size());
		State.User user = StandIns.state.users.values().iterator().next();
		Properties ticket = new Properties();
		// This is the same ticket path the register tests use as TICKET.
		try (FileInputStream in = new FileInputStream("/data/data/app.android.applicationxc/files/xc/launcher/ticket.properties")) {
			ticket.load(in);
		}
		assertEquals(String.valueOf(user.id), ticket.getProperty("userID"));
		assertEquals(String.valueOf(user.serverId), ticket.getProperty("serverId"));
		assertTrue(tv.texts().toString(), tv.texts().contains("Comet Racer"));
	}
}
