/*
 * Runs the China Telecom top-up from the account centre: it opens CTracharActivity, picks an
 * amount, types a number on the keypad window and confirms. It checks the order the server state
 * recorded. It then waits for the screen to show CZ followed by the order number, and the text
 * 10659000. Navigation, typing and the order lookup use go, type and lastOrder from
 * MyAccountCenterActivityTest.
 */
package com.ixsario.MyAccount;

import static com.ixsario.MyAccount.MyAccountCenterActivityTest.accountCentre;
import static com.ixsario.MyAccount.MyAccountCenterActivityTest.go;
import static com.ixsario.MyAccount.MyAccountCenterActivityTest.lastOrder;
import static com.ixsario.MyAccount.MyAccountCenterActivityTest.type;
import static com.ixsario.MyAccount.MyAccountCenterActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class CTracharActivityTest {

	/**
	 * China Telecom top-up from the account centre: 10 yuan for the number typed on the keypad; the
	 * server holds the order unpaid and the screen shows the text to send and where to send it.
	 */
	@Test
	public void showsTheServersTextForTheUnpaidOrder() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		State.User user = user();
		MyAccountCenterActivity centre = accountCentre(tv);
		// phoneBtn on the account centre leads to CTracharActivity.
		go(tv, centre.findViewById(R.id.phoneBtn));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof CTracharActivity, 5000));
		CTracharActivity screen = (CTracharActivity) tv.top();

		// cttenbtn here is the amount the asserts expect at 10 yuan.
		go(tv, screen.findViewById(R.id.cttenbtn));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		go(tv, screen.findViewById(R.id.editphone));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		type(tv, "13300000000");
		go(tv, screen.findViewById(R.id.nextdBtn));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Polls until the server state holds a recharge order for this account.
		assertTrue(tv.until(() -> lastOrder(user) != null, 5000));
		State.Order order = lastOrder(user);
		assertEquals("13300000000", order.phone);
		assertEquals(10, order.money);
		assertEquals(0, order.status);
		// The texts go in the failure message, so a miss shows what the screen held; the CZ text
		// comes only after the order exists, hence its own wait.
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("CZ" + order.orderNumber), 5000));
		assertTrue(tv.texts().contains("10659000"));
	}
}
