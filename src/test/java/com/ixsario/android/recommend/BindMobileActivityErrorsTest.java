package com.ixsario.android.recommend;

import static com.ixsario.android.recommend.BindMobileActivityTest.bind;
import static com.ixsario.android.recommend.BindMobileActivityTest.bindScreen;
import static com.ixsario.android.recommend.BindMobileActivityTest.enterCode;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.go;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.sentCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityErrorsTest {

	/** Binding says what is wrong: no number, a wrong code, and a second phone the server refuses. */
	@Test
	public void bindingShowsItsErrors() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		BindMobileActivity screen = bindScreen(tv);
		go(tv, R.id.get_code_Btn);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(screen.getString(R.string.unbanknum), ShadowToast.getTextOfLatestToast());

		bind(tv, "13711112222", "000000");
		assertEquals(screen.getString(R.string.wrong_authcode), ShadowToast.getTextOfLatestToast());

		State.User user;
		synchronized (StandIns.state) {
			// Meanwhile another phone was bound to the account.
			user = StandIns.state.users.values().iterator().next();
			user.mobile = "13900001111";
			user.type |= 2;
		}
		enterCode(tv, sentCode("13711112222"));
		assertTrue(tv.until(() -> screen.getString(R.string.unrebind).equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (StandIns.state) {
			assertEquals("13900001111", user.mobile);
		}
	}
}
