/*
 * Checks that My games lists only the current account's games. The test seeds a second account,
 * Oleg, with his own app, and gives Mira three apps, two of them bought, then writes Mira's ticket
 * so the box starts as her account. It opens the page by focus moves and key presses, waits for
 * one title and checks the rest in a single text snapshot.
 */
package com.ixsario.android.recommend;

import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.account;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.go;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.writeTicket;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class PurchasedActivityTest {

	/** My games shows the games this box's account bought or downloaded, and no other account's. */
	@Test
	public void showsTheGamesOfThisBoxsAccount() throws Exception {
		Tv tv = Tv.fresh();
		State.User mira = account("Mira", "");
		synchronized (StandIns.state) {
			// A game owned only by another account must not appear on Mira's page.
			account("Oleg", "").apps.add(101);
			mira.apps.add(102);
			mira.apps.add(105);
			mira.purchased.add(105);
			mira.apps.add(109);
			mira.purchased.add(109);
		}
		writeTicket(mira);
		tv.launch();
		go(tv, R.id.btnNav02);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.pass(1000);

		go(tv, R.id.mgvUpdate);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Waiting for one title means the list has arrived; the other titles are then checked in
		// one snapshot.
		assertTrue(tv.until(() -> tv.top() instanceof PurchasedActivity && tv.texts().contains("Ski Rush"), 10000));
		List<String> texts = tv.texts();
		assertTrue(texts.toString(), texts.contains("Star Shooter") && texts.contains("Hero Legend") && !texts.contains("Turbo Racer"));
	}
}
