package com.ixsario.MyAccount;

import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.accountOnThisBox;
import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.go;
import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.lastOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.MyAccountRechargWayActivity;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class showPaytoolActivityTest {

	/**
	 * Another app asks to be paid: the server's order shows its game, item, price and the
	 * account's balance; with too few coins the pay button opens the recharge, the order stays unpaid.
	 */
	@Test
	public void anotherAppsPaymentWithTooFewCoinsAsksForARecharge() throws Exception {
		Tv tv = Tv.fresh();
		State.User mira = withCoins(10);
		tv.launch();
		tv.start(payment("2002", "com.example.tvgames.racing", "20", "202401010002", "Nitro"));
		assertTrue(tv.until(() -> tv.texts().contains("Turbo Racer"), 10000));
		assertTrue(tv.texts().toString(), tv.texts().contains("Nitro") && tv.texts().contains("20") && tv.texts().contains("10")
				&& tv.texts().contains(tv.app.getString(R.string.alertinfo)));
		go(tv, R.id.buttonBuy);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof MyAccountRechargWayActivity, 5000));
		State.Order order = lastOrder(mira);
		synchronized (StandIns.state) {
			assertEquals("202401010002", order.partnerOrderNo);
			assertEquals(0, order.status);
			assertEquals(10, mira.userMoney);
		}
	}

	/** An account with these coins on this box. */
	static State.User withCoins(int coins) throws Exception {
		State.User mira = accountOnThisBox("Mira");
		synchronized (StandIns.state) {
			mira.userMoney = coins;
		}
		return mira;
	}

	/** The intent another app sends to be paid. */
	static Intent payment(String partnerId, String pkg, String amount, String orderNo, String goods) {
		return new Intent().setClassName("app.android.applicationxc", "com.ixsario.MyAccount.showPaytoolActivity")
				.putExtra("partnerId", partnerId).putExtra("amount", amount).putExtra("orderNo", orderNo)
				.putExtra("sign", "c2lnbmVk").putExtra("signType", "RSA").putExtra("PackageName", pkg).putExtra("goodsDes", goods);
	}
}
