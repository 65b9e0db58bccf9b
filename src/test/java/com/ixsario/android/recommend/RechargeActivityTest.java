package com.ixsario.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.entity.UserInfoTable;

import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

	/**
	 * Each digit becomes its own key code because KEYCODE_0 to KEYCODE_9 are consecutive, so '3'
	 * gives KEYCODE_0 + 3, which is KEYCODE_3; any character other than a digit would produce an
	 * unrelated code.
	 */
	static void type(Tv tv, String digits) {
		for (char c : digits.toCharArray()) {
			tv.key(KeyEvent.KEYCODE_0 + (c - '0'));
		}
	}

	/**
	 * Recharge from the older account page: amount, phone and code, the confirmation and OK make
	 * an order on the server for the account, which the payment plugin leaves unpaid.
	 */
	@Test
	public void orderIsMadeAndLeftUnpaid() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		// The account is read after launch, since the start is what registers it with the server.
		UserInfoTable table = UserInfoActivityTest.account();
		tv.start(new Intent(tv.app, UserInfoActivity.class).putExtra("To_UserInfoActivity", table));
		assertTrue(tv.until(() -> tv.texts().contains(table.getUsername()), 10000));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof RechargeActivity, 5000));
		assertTrue(tv.texts().toString(), tv.texts().contains(table.getUsername()));

		// Each DPAD_DOWN moves on to the next field: amount, phone, code, and then the button.
		type(tv, "30");
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		type(tv, "13912345678");
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		type(tv, "2468");
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// The confirmation step repeats the amount with the yuan sign.
		assertTrue(tv.texts().toString(), tv.texts().contains("30元"));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.texts().contains(tv.app.getString(R.string.ok)));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> {
			synchronized (StandIns.state) {
				return !StandIns.state.orders.isEmpty();
			}
		}, 10000));
		// Leaves time for the payment plugin to answer before the order is read.
		tv.pass(2000);
		synchronized (StandIns.state) {
			State.Order order = StandIns.state.orders.values().iterator().next();
			assertEquals("recharge", order.kind);
			assertEquals(Integer.parseInt(table.getUserID()), order.userId);
			assertEquals(30, order.money);
			assertEquals("13912345678", order.phone);
			// Status 0 and zero userMoney together show the order stayed unpaid and no coins were
			// credited.
			assertEquals(0, order.status);
			assertEquals(0, StandIns.state.users.get(order.userId).userMoney);
		}
	}

	/** An amount that is no number (a lone decimal point) is refused with a prompt, and the first step stays. */
	@Test
	public void amountThatIsNoNumberIsRefused() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		// Starting the screen directly, with the account as the extra the account page passes,
		// skips the navigation the first test covers.
		RechargeActivity recharge = (RechargeActivity) tv.start(new Intent(tv.app, RechargeActivity.class)
				.putExtra("To_RechargeActivity", UserInfoActivityTest.account()));
		((EditText) recharge.findViewById(R.id.ed_recharge_num)).setText(".");
		((EditText) recharge.findViewById(R.id.ed_recharge_phone_num)).setText("13912345678");
		((EditText) recharge.findViewById(R.id.ed_recharge_auth_code)).setText("2468");
		// A direct click is used because the fields were filled with setText rather than by keys.
		recharge.findViewById(R.id.btn_recharge_immediately).performClick();
		// The first step staying visible shows the form did not move on.
		assertEquals(View.VISIBLE, recharge.findViewById(R.id.recharge_step01).getVisibility());
		List<Toast> toasts = shadowOf(tv.app).getShownToasts();
		assertEquals(tv.app.getString(R.string.str_please_input_true_msg), Tv.toast(toasts.get(toasts.size() - 1)));
	}

	/** Back on the recharge screen closes it and starts the home screen once. */
	@Test
	public void backStartsHomeOnce() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		tv.start(new Intent(tv.app, RechargeActivity.class).putExtra("To_RechargeActivity", UserInfoActivityTest.account()));
		assertTrue(tv.top() instanceof RechargeActivity);
		List<Activity> homes = new ArrayList<Activity>();
		// The callback is registered after launch, so the home screen created at the start is not
		// counted; only homes created by Back are.
		tv.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				if (activity instanceof TvLauncherActivity) {
					homes.add(activity);
				}
			}
			public void onActivityStarted(Activity activity) { }
			public void onActivityResumed(Activity activity) { }
			public void onActivityPaused(Activity activity) { }
			public void onActivityStopped(Activity activity) { }
			public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
			public void onActivityDestroyed(Activity activity) { }
		});
		tv.key(KeyEvent.KEYCODE_BACK);
		// Exactly one home screen means Back did not start it twice.
		assertEquals(1, homes.size());
	}
}
