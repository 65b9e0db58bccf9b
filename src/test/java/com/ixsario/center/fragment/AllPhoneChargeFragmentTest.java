package com.ixsario.center.fragment;

import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.openRecharge;
import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.type;
import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.accountOnThisBox;
import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.go;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.MyAccountChargDetailActivity;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class AllPhoneChargeFragmentTest {

	/** A coupon code typed on the keypad is exchanged at the server: its coupons go to the account and the screen shows them. */
	@Test
	public void couponCodeAddsItsCoupons() throws Exception {
		Tv tv = Tv.fresh();
		State.User mira = couponScreen(tv, 40);
		type(tv, "14142135");
		go(tv, R.id.ex_coupons_okBtn);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		String exchanged = tv.app.getString(R.string.exchange_suc);
		assertTrue(tv.until(() -> tv.texts().contains(exchanged), 10000));
		assertTrue(tv.texts().toString(), tv.texts().contains("500") && tv.texts().contains("540"));
		synchronized (StandIns.state) {
			assertEquals(540, mira.coupon);
			assertEquals(Integer.valueOf(mira.id), StandIns.state.usedCodes.get("14142135"));
		}
	}

	/** An account with coupons on this box, and its recharge screen's coupon code way open. */
	static State.User couponScreen(Tv tv, int coupons) throws Exception {
		State.User mira = accountOnThisBox("Mira");
		synchronized (StandIns.state) {
			mira.coupon = coupons;
		}
		tv.launch();
		openRecharge(tv);
		go(tv, R.id.payway6);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof MyAccountChargDetailActivity, 5000));
		return mira;
	}
}
