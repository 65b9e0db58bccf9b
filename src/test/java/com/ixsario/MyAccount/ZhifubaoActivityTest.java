/*
 * Runs the Alipay top-up with the pay app installed: from the account centre it opens
 * ZhifubaoActivity, picks an amount and submits. The order the server state holds must have
 * paymentType 3 and money 5. Two seconds later the order must still be unpaid and the account's
 * coins 0. The same screen must still be on top, with no nowgo text shown.
 */
package com.ixsario.MyAccount;

import static com.ixsario.MyAccount.MyAccountCenterActivityTest.accountCentre;
import static com.ixsario.MyAccount.MyAccountCenterActivityTest.go;
import static com.ixsario.MyAccount.MyAccountCenterActivityTest.lastOrder;
import static com.ixsario.MyAccount.MyAccountCenterActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class ZhifubaoActivityTest {

	/**
	 * Alipay top-up from the account centre, with the pay app on the box: the amount chosen is
	 * ordered at the server as an Alipay top-up, which stays unpaid; the coins don't change and no
	 * success is shown.
	 */
	@Test
	public void ordersFiveYuanThatStaysUnpaid() throws Exception {
		Tv tv = Tv.fresh();
		// Registering a package named com.alipay.android.app with Robolectric's package manager
		// makes the pay app count as installed.
		PackageInfo payApp = new PackageInfo();
		payApp.packageName = "com.alipay.android.app";
		shadowOf(tv.app.getPackageManager()).installPackage(payApp);
		// The package is added before launch, so it is present however early the program looks for
		// it.
		tv.launch();
		State.User user = user();
		MyAccountCenterActivity centre = accountCentre(tv);
		go(tv, centre.findViewById(R.id.zhifubaoBtn));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof ZhifubaoActivity, 5000));
		ZhifubaoActivity screen = (ZhifubaoActivity) tv.top();

		// thirtybtn is the amount the asserts below expect at 5 yuan.
		go(tv, screen.findViewById(R.id.thirtybtn));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// sumitchong submits the chosen amount.
		go(tv, screen.findViewById(R.id.sumitchong));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> lastOrder(user) != null, 5000));
		State.Order order = lastOrder(user);
		assertEquals(3, order.paymentType);
		assertEquals(5, order.money);
		// Gives the program two more seconds in which a payment result could arrive; the asserts
		// after it check that none did.
		tv.pass(2000);
		// Order and user are read under StandIns.state's monitor, like the other reads of the
		// server state.
		synchronized (StandIns.state) {
			assertEquals(0, order.status);
			assertEquals(0, user.userMoney);
		}
		// Still on the Alipay screen, so no other screen opened.
		assertTrue(tv.top() == screen);
		// The screen's nowgo string must not be among the texts.
		assertTrue(!tv.texts().contains(screen.getString(R.string.nowgo)));
	}
}
