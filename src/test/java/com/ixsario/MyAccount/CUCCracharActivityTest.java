/*
 * Runs the China Unicom top-up: from the account centre it opens CUCCracharActivity, types a
 * number on the keypad window and confirms without picking an amount. It then finds the
 * createOrder request with paymentType 2 among the requests the server state recorded and checks
 * its phone. Finally it checks that the account's last recharge order is 2 yuan and that userMoney
 * stays 0. Every read of StandIns.state in this file holds that object's monitor.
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
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class CUCCracharActivityTest {

	/**
	 * China Unicom top-up from the account centre: the Unicom number typed on the keypad goes to the
	 * server as a Unicom SMS top-up (its one amount, 2 yuan), which pays nothing.
	 */
	@Test
	public void sendsTheUnicomNumberAndPaysNothing() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		State.User user = user();
		MyAccountCenterActivity centre = accountCentre(tv);
		go(tv, centre.findViewById(R.id.cuccPhoneBtn));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof CUCCracharActivity, 5000));
		CUCCracharActivity screen = (CUCCracharActivity) tv.top();

		// This screen offers no amount, so focus goes straight to the number field.
		go(tv, screen.findViewById(R.id.editphone));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		type(tv, "13000000000");
		go(tv, screen.findViewById(R.id.nextdBtn));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Waits for the createOrder request itself, then checks the phone it carried.
		assertTrue(tv.until(() -> unicomOrder() != null, 5000));
		assertEquals("13000000000", unicomOrder().get("phone"));
		// Request and order are recorded separately, so each one gets its own wait.
		assertTrue(tv.until(() -> lastOrder(user) != null, 5000));
		synchronized (StandIns.state) {
			assertEquals(2, lastOrder(user).money);
			// userMoney 0 means the top-up added no coins.
			assertEquals(0, user.userMoney);
		}
	}

	/** The body of the Unicom top-up request the server received, if any. */
	static java.util.Map<?, ?> unicomOrder() {
		synchronized (StandIns.state) {
			for (State.Request r : StandIns.state.requests) {
				// String.valueOf lets paymentType match whether the body holds the number 2 or the
				// text "2"; the first such request in list order is returned.
				if ("createOrder".equals(r.method) && r.body instanceof java.util.Map
						&& "2".equals(String.valueOf(((java.util.Map<?, ?>) r.body).get("paymentType")))) {
					return (java.util.Map<?, ?>) r.body;
				}
			}
			// Null keeps tv.until polling.
			return null;
		}
	}
}
