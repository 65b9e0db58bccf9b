/*
 * Checks that a payment intent from another app asking for 99999999999 coins makes the pay screen
 * show the wrong-request text R.string.accerror within ten seconds. The account holds ten coins
 * before launch.
 */
package com.ixsario.MyAccount;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;
import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class showPaytoolActivityAmountTest {

	/** An amount too big for a number is refused as a wrong payment request. */
	@Test
	public void anAmountTooBigIsRefused() throws Exception {
		Tv tv = Tv.fresh();
		showPaytoolActivityTest.withCoins(10);
		tv.launch();
		tv.start(showPaytoolActivityTest.payment("2002", "com.example.tvgames.racing", "99999999999", "202401010003", "Nitro"));
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains(tv.app.getString(R.string.accerror)), 10000));
	}
}
