package com.ixsario.android.recommend;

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
public class MyAccountRechargWayActivityTest {

	/**
	 * A telecom top-up from the account tab: the server's pay ways, the amount and the phone
	 * number typed on the keypad make an order at the server, which stays unpaid; the result
	 * screen tells what to text where (the server's order number) and the coins don't change.
	 */
	@Test
	public void telecomTopUpMakesAnUnpaidOrder() throws Exception {
		Tv tv = Tv.fresh();
		State.User mira = accountOnThisBox("Mira");
		tv.launch();
		openRecharge(tv);
		go(tv, R.id.payway1);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof MyAccountChargDetailActivity, 5000));

		type(tv, "18912345678");
		go(tv, R.id.nextdBtn);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof MyAccountPhoneSuccessActivity, 10000));
		State.Order order = lastOrder(mira);
		synchronized (StandIns.state) {
			assertEquals(1, order.paymentType);
			assertEquals("18912345678", order.phone);
			assertEquals(2, order.money);
			assertEquals(0, order.status);
			assertEquals(0, mira.userMoney);
		}
		assertTrue(tv.texts().toString(), tv.texts().stream().anyMatch(t -> t.contains(order.orderNumber) && t.contains("10659000")));
	}

	/** A new account on a new box, and this box as that box (its ticket). */
	public static State.User accountOnThisBox(String name) throws Exception {
		State.User user = RegisterOrRetrieveActivityTest.account(name, "");
		RegisterOrRetrieveActivityTest.writeTicket(user);
		return user;
	}

	/** Moves the focus to the view with this id, key by key. */
	public static void go(Tv tv, int id) {
		RegisterOrRetrieveActivityTest.go(tv, id);
	}

	/** From the home screen to the recharge screen, once its pay ways and the account have come. */
	public static void openRecharge(Tv tv) {
		go(tv, R.id.btnNav04);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.pass(1000);
		int before = requests("getSystemInfo");
		go(tv, R.id.mgvAccCharge);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// The screen loads the pay ways, then again once the account is there; it takes clicks after that.
		assertTrue(tv.until(() -> tv.top() instanceof MyAccountRechargWayActivity && requests("getSystemInfo") >= before + 2, 10000));
		tv.pass(1000);
	}

	/** Types digits on the screen's keypad, a key at a time. */
	public static void type(Tv tv, String digits) {
		for (char c : digits.toCharArray()) {
			go(tv, tv.app.getResources().getIdentifier(c == '0' ? "key11" : "key" + c, "id", tv.app.getPackageName()));
			tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}

	public static int requests(String method) {
		synchronized (StandIns.state) {
			return (int) StandIns.state.requests.stream().filter(r -> method.equals(r.method)).count();
		}
	}

	public static State.Order lastOrder(State.User user) {
		synchronized (StandIns.state) {
			State.Order last = null;
			for (State.Order o : StandIns.state.orders.values()) {
				if (o.userId == user.id) {
					last = o;
				}
			}
			return last;
		}
	}
}
