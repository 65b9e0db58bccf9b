/*
 * Redeeming a coupon code that another account has already used, and then a code the server does
 * not know, must leave the account's coupons and the server's record of used codes as they were.
 * The first failure is shown in the success_tv view and the second only as a toast.
 */
package com.ixsario.center.fragment;

import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.go;
import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.type;
import static com.ixsario.center.fragment.AllPhoneChargeFragmentTest.couponScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class AllPhoneChargeFragmentCodesTest {

	/** A code another account used says so, a code the server doesn't know says so too; the coupons stay. */
	@Test
	public void usedAndUnknownCodesAddNothing() throws Exception {
		Tv tv = Tv.fresh();
		synchronized (StandIns.state) {
			// The code is recorded under account id 1 before the screen opens, so Mira's attempt
			// meets it as already used.
			StandIns.state.usedCodes.put("27182845", 1);
		}
		// Mira starts with zero coupons, so any credit would show in mira.coupon.
		State.User mira = couponScreen(tv, 0);
		type(tv, "27182845");
		go(tv, R.id.ex_coupons_okBtn);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		TextView result = (TextView) tv.top().findViewById(R.id.success_tv);
		assertTrue(tv.until(() -> result.isShown() && "该点券已经使用过!".equals(result.getText().toString()), 10000));

		go(tv, R.id.key12);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		type(tv, "2718");
		go(tv, R.id.ex_coupons_okBtn);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// A toast is shown for the unknown code instead of text in the result view.
		assertTrue(tv.until(() -> "没有该点券充值号".equals(ShadowToast.getTextOfLatestToast()), 10000));
		synchronized (StandIns.state) {
			assertEquals(0, mira.coupon);
			// The code still belongs to account 1, so the failed attempt did not assign it to
			// Mira.
			assertEquals(Integer.valueOf(1), StandIns.state.usedCodes.get("27182845"));
		}
	}
}
