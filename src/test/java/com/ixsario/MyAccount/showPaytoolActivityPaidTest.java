package com.ixsario.MyAccount;

import static com.ixsario.MyAccount.showPaytoolActivityTest.payment;
import static com.ixsario.MyAccount.showPaytoolActivityTest.withCoins;
import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.go;
import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.lastOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.TvLauncherActivity;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class showPaytoolActivityPaidTest {

	/** With coins the test gave the account, the pay button pays the order from them and the result shows the new balance. */
	@Test
	public void coinsGivenByTheTestPayTheOrder() throws Exception {
		Tv tv = Tv.fresh();
		State.User mira = withCoins(100);
		tv.launch();
		tv.start(payment("2001", "com.example.tvgames.legend", "30", "202401010001", "Sword"));
		assertTrue(tv.until(() -> tv.texts().contains("Hero Legend"), 10000));
		go(tv, R.id.buttonBuy);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// 100 coins minus the price of 30 leaves 70, which the result screen must show.
		assertTrue(tv.until(() -> tv.top() instanceof ShowPaymentSucess && tv.texts().contains("70"), 10000));
		State.Order order = lastOrder(mira);
		synchronized (StandIns.state) {
			assertEquals(1, order.status);
			assertEquals(70, mira.userMoney);
		}
		go(tv, R.id.btnresultclose);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof TvLauncherActivity, 5000));
	}
}
