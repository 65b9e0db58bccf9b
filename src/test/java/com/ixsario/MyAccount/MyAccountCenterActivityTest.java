package com.ixsario.MyAccount;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class MyAccountCenterActivityTest {

	/** The account centre started by intent shows the box's account with the server's coins, and its records the server's top-ups. */
	@Test
	public void showsTheAccountItsCoinsAndTopUps() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		State.User user = user();
		synchronized (StandIns.state) {
			user.userMoney = 150;
			State.Order o = new State.Order();
			o.orderNumber = "T20240001";
			o.kind = "recharge";
			o.userId = user.id;
			o.paymentType = 3;
			o.way = 1;
			o.money = 5;
			o.amount = 50;
			o.status = 1;
			o.time = System.currentTimeMillis();
			StandIns.state.orders.put(o.orderNumber, o);
		}
		MyAccountCenterActivity centre = accountCentre(tv);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("150"), 5000));
		assertTrue(tv.texts().contains(user.userName));

		go(tv, centre.findViewById(R.id.customBtn));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("T20240001"), 5000));
		assertTrue(tv.texts().contains(centre.getString(R.string.chargtag_one)));
		assertTrue(tv.texts().contains(centre.getString(R.string.itemchong) + centre.getString(R.string.zfb_one)));
	}

	/** The box's account at the server (the one the program registered). */
	static State.User user() {
		synchronized (StandIns.state) {
			return StandIns.state.users.values().iterator().next();
		}
	}

	/** Starts the account centre by intent (the program's account is registered) and waits for its account. */
	static MyAccountCenterActivity accountCentre(Tv tv) {
		tv.start(new Intent().setClassName(tv.app, MyAccountCenterActivity.class.getName()));
		assertTrue(tv.until(() -> tv.top() instanceof MyAccountCenterActivity && tv.texts().contains(user().userName), 5000));
		return (MyAccountCenterActivity) tv.top();
	}

	/** The recharge orders the server holds for the account, oldest first. */
	static State.Order lastOrder(State.User user) {
		synchronized (StandIns.state) {
			State.Order last = null;
			for (State.Order o : StandIns.state.orders.values()) {
				if (o.userId == user.id && "recharge".equals(o.kind)) {
					last = o;
				}
			}
			return last;
		}
	}

	/** Types the digits on the account's number keypad (it is open), key by key, then OK. */
	static void type(Tv tv, String digits) {
		List<View> windows = tv.windows();
		View pad = windows.get(windows.size() - 1);
		for (char d : (digits + "K").toCharArray()) {
			View key = pad.findViewById(d == 'K' ? R.id.sumitBtn : d == '0' ? R.id.delBtn
					: new int[] { R.id.bigBtn, R.id.abcBtn, R.id.defBtn, R.id.ghiBtn, R.id.jklBtn, R.id.mnopBtn, R.id.pqrsBtn,
							R.id.tuvBtn, R.id.wxyzBtn }[d - '1']);
			go(tv, key);
			tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}

	/** Moves the focus with the arrow keys towards the view (in the window on top) until it has the focus. */
	static void go(Tv tv, View target) {
		for (int i = 0; i < 16; i++) {
			View focused = target.getRootView().findFocus();
			if (focused == target) {
				return;
			}
			Rect from = new Rect();
			Rect to = new Rect();
			if (focused != null) {
				focused.getGlobalVisibleRect(from);
			}
			target.getGlobalVisibleRect(to);
			if (to.top >= from.bottom) {
				tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
			} else if (to.bottom <= from.top) {
				tv.key(KeyEvent.KEYCODE_DPAD_UP);
			} else if (to.left >= from.right) {
				tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
			} else {
				tv.key(KeyEvent.KEYCODE_DPAD_LEFT);
			}
			if (tv.top() instanceof MyAccountCenterActivity) {
				// The account centre takes a key only half a second after the last one.
				tv.pass(300);
			}
		}
		throw new AssertionError("no focus on " + tv.app.getResources().getResourceEntryName(target.getId()));
	}
}
