package com.ixsario.android.recommend.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class PaySucessTest {

	/**
	 * The pay module's result screen as its caller sets it up: result 1 shows the balance passed in
	 * and OK closes it with result 4; result 3 shows the network failure with the number to call.
	 */
	@Test
	public void showsTheBalanceOrTheFailureItIsGiven() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		PaySucess.result = 1;
		PaySucess paid = (PaySucess) tv.start(new Intent(tv.app, PaySucess.class).putExtra("banlance", "250"));
		assertTrue(tv.texts().toString(), tv.texts().contains("250"));
		tv.key(KeyEvent.KEYCODE_ENTER);
		assertEquals(4, shadowOf(paid).getResultCode());
		assertFalse(tv.top() instanceof PaySucess);

		PaySucess.result = 3;
		tv.start(new Intent(tv.app, PaySucess.class));
		String telNo = tv.app.getString(app.android.applicationxc.R.string.telNo);
		assertTrue(tv.texts().toString(), tv.texts().contains(tv.app.getString(app.android.applicationxc.R.string.netfail)));
		assertTrue(tv.texts().toString(), tv.texts().contains(telNo));
	}
}
