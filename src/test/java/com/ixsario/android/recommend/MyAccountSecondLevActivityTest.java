package com.ixsario.android.recommend;

import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.account;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.go;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.writeTicket;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class MyAccountSecondLevActivityTest {

	/** Gives the user recharges of 1 to 12 yuan, a day apart; the newest is unpaid. */
	static void twelveRecharges(State.User user) {
		synchronized (StandIns.state) {
			for (int i = 1; i <= 12; i++) {
				State.Order o = new State.Order();
				o.orderNumber = "R" + i;
				o.kind = "recharge";
				o.userId = user.id;
				o.money = i;
				o.way = 1;
				o.status = i == 12 ? 0 : 1;
				o.time = 1704067200000L + i * 86400000L;
				StandIns.state.orders.put(o.orderNumber, o);
			}
		}
	}

	/**
	 * The account tab opens this box's account: its name, coins, coupons and what is missing to
	 * the next level; then its transactions, ten to a page, recharges and spending.
	 */
	@Test
	public void showsTheBoxsAccountAndItsTransactions() throws Exception {
		Tv tv = Tv.fresh();
		account("Oleg", "13800000002").userMoney = 777;
		State.User mira = account("Mira", "");
		synchronized (StandIns.state) {
			mira.userMoney = 120;
			mira.coupon = 30;
			mira.experience = 350;
			twelveRecharges(mira);
			State.Spending s = new State.Spending();
			s.id = 1;
			s.money = 45;
			s.type = 100;
			s.time = 1704067200000L;
			mira.spendings.add(s);
		}
		writeTicket(mira);
		tv.launch();
		go(tv, R.id.btnNav04);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.pass(1000);

		go(tv, R.id.mgvSecurity);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof MyAccountSecondLevActivity && tv.texts().contains("250.0"), 10000));
		List<String> info = tv.texts();
		assertTrue(info.toString(), info.contains("Mira") && info.contains("120") && info.contains("30") && !info.contains("777"));

		tv.key(KeyEvent.KEYCODE_BACK);
		assertTrue(tv.until(() -> tv.top() instanceof TvLauncherActivity, 5000));
		go(tv, R.id.mgvPayment);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Newest first: the unpaid recharge of 12, then 11 down to 3 on the first page.
		assertTrue(tv.until(() -> tv.top() instanceof MyAccountSecondLevActivity && tv.texts().contains("0010"), 10000));
		List<String> page = tv.texts();
		assertTrue(page.toString(), page.contains("Unpaid") && page.contains("12") && page.contains("3") && !page.contains("0011"));
		go(tv, R.id.histroy_ListView);
		for (int i = 0; i < 12; i++) {
			tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.texts().contains("0012"), 10000));

		go(tv, R.id.leftBtn2);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.texts().contains("45") && !tv.texts().contains("0002"), 10000));
	}
}
