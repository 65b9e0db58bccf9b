package com.ixsario.android.recommend;

import static com.ixsario.android.recommend.MyAccountSecondLevActivityTest.twelveRecharges;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.account;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.go;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.writeTicket;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class MyAccountSecondLevActivityPagesTest {

	/** Loading the last page of transactions adds its rows below the first page's. */
	@Test
	public void theLastPageKeepsTheRowsBeforeIt() throws Exception {
		Tv tv = Tv.fresh();
		State.User mira = account("Mira", "");
		twelveRecharges(mira);
		writeTicket(mira);
		tv.launch();
		go(tv, R.id.btnNav04);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.pass(1000);
		go(tv, R.id.mgvPayment);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof MyAccountSecondLevActivity && tv.texts().contains("0010"), 10000));
		go(tv, R.id.histroy_ListView);
		for (int i = 0; i < 12; i++) {
			tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.texts().contains("0012"), 10000));
		assertTrue(tv.texts().toString(), tv.texts().contains("0010"));
	}
}
