/*
 * Covers an account that has been moved to another box. After writing Mira's ticket the test gives
 * her a new server id, so the ticket on this box no longer matches the server and the start shows
 * the register screen with type 630. It then walks through the Find my account errors in order, a
 * missing number, a phone with no account and a wrong code, using the shared helpers from the
 * other register test. Finally it checks that the ticket and the server bind the account back to
 * the box's first id.
 */
package com.ixsario.android.recommend;

import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.account;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.enterCode;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.find;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.go;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.registerScreen;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.sentCode;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.ticket;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.writeTicket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Properties;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class RegisterOrRetrieveActivityMovedTest {

	/**
	 * A box whose account moved to another box (630) gets the screen again. Find my account says
	 * what is wrong (no number, a wrong code, a number no account is bound to), then takes the
	 * account back with its phone.
	 */
	@Test
	public void aBoxWhoseAccountMovedAwayFindsItAgain() throws Exception {
		Tv tv = Tv.fresh();
		State.User mira = account("Mira", "13800000001");
		// The box's first server id is kept, because the account must end up bound to it again.
		int box = mira.serverId;
		writeTicket(mira);
		synchronized (StandIns.state) {
			// Only the server's record moves; the ticket still carries the old id, and that
			// mismatch is what brings up the screen.
			mira.serverId = StandIns.state.nextServerId++;
		}
		RegisterOrRetrieveActivity screen = registerScreen(tv);
		assertEquals(630, screen.getIntent().getIntExtra("type", 0));

		go(tv, R.id.olduserbt);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Pressing Find with no number entered gives the must-input prompt.
		go(tv, R.id.getUserId);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(screen.getString(R.string.must_inputnum), ShadowToast.getTextOfLatestToast());
		// A null code makes find type the code the server sent, so the failure comes from the
		// unbound number and not from the code.
		find(tv, "13800000009", null);
		assertTrue(tv.until(() -> screen.getString(R.string.findfaild).equals(ShadowToast.getTextOfLatestToast()), 5000));
		// A code can be asked for again after two minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		find(tv, "13800000001", "000000");
		// The wrong-code prompt shows at once, without waiting.
		assertEquals(screen.getString(R.string.wrong_authcode), ShadowToast.getTextOfLatestToast());

		// Only the code is typed again, because the code asked for at the previous step is still
		// the one stored for this phone.
		enterCode(tv, sentCode("13800000001"));
		go(tv, R.id.enterXCgamecenterBt);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof TvLauncherActivity, 5000));
		Properties ticket = ticket();
		assertEquals(String.valueOf(mira.id), ticket.getProperty("userID"));
		// The ticket keeps the box's first id, and the server's record is reset to that same id.
		assertEquals(String.valueOf(box), ticket.getProperty("serverId"));
		synchronized (StandIns.state) {
			assertEquals(box, mira.serverId);
		}
	}
}
