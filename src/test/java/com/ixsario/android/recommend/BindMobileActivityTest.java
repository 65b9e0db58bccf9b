package com.ixsario.android.recommend;

import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.go;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.sentCode;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {

	/** The account page binds a phone: the number typed, the code sent to it typed, Bind. */
	@Test
	public void bindsThePhoneTheCodeWasSentTo() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		BindMobileActivity screen = bindScreen(tv);

		bind(tv, "13912345678", null);

		assertTrue(tv.until(() -> screen.findViewById(R.id.RelativeLayout_bind_success).getVisibility() == View.VISIBLE, 5000));
		assertTrue(tv.texts().toString(), tv.texts().contains("139****5678"));
		synchronized (StandIns.state) {
			State.User user = StandIns.state.users.values().iterator().next();
			assertEquals("13912345678", user.mobile);
		}
	}

	/** From the home screen: the account tab, the account's information, Bind phone. */
	static BindMobileActivity bindScreen(Tv tv) {
		go(tv, R.id.btnNav04);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.pass(1000);
		go(tv, R.id.mgvSecurity);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof MyAccountSecondLevActivity, 5000));
		go(tv, R.id.leftBtn3);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		go(tv, R.id.bindPhone);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof BindMobileActivity, 5000));
		return (BindMobileActivity) tv.top();
	}

	/** On the bind screen: the phone typed on the keypad, the code asked for and typed (the one sent when code is null), Bind. */
	static void bind(Tv tv, String phone, String code) {
		go(tv, R.id.bind_phone_input);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		type(tv, "C" + phone);
		go(tv, R.id.get_code_Btn);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> sentCode(phone) != null, 5000));
		enterCode(tv, code != null ? code : sentCode(phone));
	}

	/** On the bind screen: the code typed, Bind. */
	static void enterCode(Tv tv, String code) {
		go(tv, R.id.recv_Code);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		type(tv, "C" + code);
		go(tv, R.id.bind_Btn);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.pass(1000);
	}
}
