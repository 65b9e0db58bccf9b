/*
 * Checks what BACK does on the account centre when the account holds coins and has no phone: a
 * window with gobind appears on top, and the centre doesn't finish.
 */
package com.ixsario.MyAccount;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MyAccountCenterActivityBackTest {

	/** BACK with coins on an account with no phone asks to bind one, and the account centre stays. */
	@Test
	public void backWithCoinsAndNoPhoneAsksToBindOne() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		synchronized (StandIns.state) {
			// Coins are set at the server before the centre opens, so the centre reads 150 when it
			// loads the account.
			MyAccountCenterActivityTest.user().userMoney = 150;
		}
		MyAccountCenterActivity centre = MyAccountCenterActivityTest.accountCentre(tv);
		// Seeing 150 on screen proves the centre has the server's balance before BACK is pressed.
		assertTrue(tv.until(() -> tv.texts().contains("150"), 5000));
		tv.key(KeyEvent.KEYCODE_BACK);
		List<View> windows = tv.windows();
		// The newest window holds gobind.
		assertTrue(windows.get(windows.size() - 1).findViewById(R.id.gobind) != null);
		// BACK didn't close the centre.
		assertFalse(centre.isFinishing());
	}
}
