package com.ixsario.android.recommend.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.util.GetUserInfo_sqlite;

import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class RegisterorLoginActivityTest {

	/**
	 * Registers on the older login screen with the password given (typed twice); returns the
	 * account the server made.
	 */
	public static State.User register(Tv tv, String password) {
		Activity screen = tv.start(new Intent(tv.app, RegisterorLoginActivity.class).putExtra("flag", "register"));
		String offered;
		synchronized (StandIns.state) {
			offered = StandIns.state.data.get("userNamePrefix") + "" + StandIns.state.nextUserId;
		}
		TextView name = (TextView) screen.findViewById(R.id.account_number_text);
		assertTrue(tv.until(() -> offered.equals(name.getText().toString()), 10000));
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		type(tv, password);
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		type(tv, password);
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(screen::isFinishing, 10000));
		assertEquals(1, shadowOf(screen).getResultCode());
		synchronized (StandIns.state) {
			for (State.User user : StandIns.state.users.values()) {
				if (user.userName.equals(offered)) {
					return user;
				}
			}
		}
		throw new AssertionError("no account " + offered);
	}

	static void type(Tv tv, String text) {
		for (char c : text.toCharArray()) {
			tv.key(Character.isDigit(c) ? KeyEvent.KEYCODE_0 + (c - '0') : KeyEvent.KEYCODE_A + (c - 'a'));
		}
	}

	/**
	 * Register: the screen shows the account name the server offers; the password twice and
	 * register make the account, log it in and keep it in the launcher's database as the user
	 * logged in now.
	 */
	@Test
	public void registerMakesTheAccountAndLogsItIn() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		State.User user = register(tv, "tv2024");
		UserInfoTable kept = GetUserInfo_sqlite.GetAllUserInfo();
		assertEquals(user.userName, kept.getUsername());
		assertEquals(String.valueOf(user.id), kept.getUserID());
		assertEquals("tv2024", kept.getPassword());
	}
}
