/*
 * Runs the China Mobile top-up end to end. From the account centre it opens CMCCActivity, picks an
 * amount, types a number on the keypad window and confirms. It then checks the order the server
 * state holds and the records the centre shows after check the balance. Focus moves and typing go
 * through go and type from MyAccountCenterActivityTest. Each wait polls with tv.until for up to
 * 5000 ms, since screen changes and server replies come after the key press.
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
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class CMCCActivityTest {

	/**
	 * China Mobile top-up from the account centre: 5 yuan for the number typed on the keypad; the
	 * server holds the order unpaid, and "check the balance" shows it unpaid in the records.
	 */
	@Test
	public void ordersTheTopUpUnpaid() throws Exception {
		Tv tv = Tv.fresh();
		// launch must come before user(), which takes the first account in StandIns.state.users.
		tv.launch();
		State.User user = user();
		MyAccountCenterActivity centre = accountCentre(tv);
		go(tv, centre.findViewById(R.id.cmccBtn));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof CMCCActivity, 5000));
		CMCCActivity screen = (CMCCActivity) tv.top();

		// cttenbtn is the amount the asserts below expect at 5 yuan.
		go(tv, screen.findViewById(R.id.cttenbtn));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		go(tv, screen.findViewById(R.id.editphone));
		// Pressing centre on the number field opens the keypad window that type presses.
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// type presses one keypad key per digit and then OK; type maps each 0 to delBtn.
		type(tv, "13900000000");
		go(tv, screen.findViewById(R.id.nextdBtn));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// lastOrder gives the last recharge order of this account in the server's order map, and
		// null until one arrives.
		assertTrue(tv.until(() -> lastOrder(user) != null, 5000));
		State.Order order = lastOrder(user);
		assertEquals("13900000000", order.phone);
		assertEquals(5, order.money);
		assertEquals(0, order.status);

		List<View> windows = tv.windows();
		// The window on top is the one shown after the order, and it holds chaxun_btn.
		go(tv, windows.get(windows.size() - 1).findViewById(R.id.chaxun_btn));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// That press must bring back the account centre, whose records list the new order number.
		assertTrue(tv.until(() -> tv.top() == centre && tv.texts().contains(order.orderNumber), 5000));
		assertTrue(tv.texts().contains(centre.getString(R.string.chargtag_zero)));
		assertTrue(tv.texts().contains("0"));
	}
}
