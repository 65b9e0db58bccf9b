package com.ixsario.android.recommend;

import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.lastOrder;
import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.openRecharge;
import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.accountOnThisBox;
import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.go;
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
public class SkywrothPayActivityTest {

	/**
	 * On a box of the TV maker's server (its id ends in 49) the recharge screen offers the TV
	 * maker's way: the amount chosen (30 yuan) makes an order for it at the server, the maker's payment answers it
	 * unpaid, the screen says so and the coins don't change.
	 */
	@Test
	public void tvMakersWayEndsUnpaid() throws Exception {
		Tv tv = Tv.fresh();
		synchronized (StandIns.state) {
			StandIns.state.nextServerId = 1049;
		}
		State.User mira = accountOnThisBox("Mira");
		tv.launch();
		openRecharge(tv);
		go(tv, R.id.skyworthpay);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof SkywrothPayActivity, 5000));

		go(tv, R.id.twobtn);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		go(tv, R.id.nextdBtn);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		String unpaid = tv.app.getString(R.string.account_toalipay_ohno);
		assertTrue(tv.until(() -> tv.texts().contains(unpaid), 10000));
		State.Order order = lastOrder(mira);
		synchronized (StandIns.state) {
			assertEquals(7, order.paymentType);
			assertEquals(30, order.money);
			assertEquals(0, order.status);
			assertEquals(0, mira.userMoney);
		}
	}
}
