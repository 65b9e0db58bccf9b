package com.ixsario.android.recommend.update;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.user.RegisterorLoginActivityTest;

import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	/** The older update service asks the server for the older apps' versions for the account logged in. */
	@Test
	public void asksForTheVersionsForTheAccount() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		State.User user = RegisterorLoginActivityTest.register(tv, "tv2024");
		tv.app.startService(new Intent(tv.app, UpdateService.class));
		assertTrue(tv.until(() -> {
			synchronized (StandIns.state) {
				for (State.Request r : StandIns.state.requests) {
					if ("retrievalAppVersion".equals(r.method) && String.valueOf(user.id).equals(String.valueOf(r.head.get("user")))) {
						return true;
					}
				}
				return false;
			}
		}, 10000));
	}
}
