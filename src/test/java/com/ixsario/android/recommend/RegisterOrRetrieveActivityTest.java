package com.ixsario.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class RegisterOrRetrieveActivityTest {

	static final String TICKET = "/data/data/app.android.applicationxc/files/xc/launcher/ticket.properties";

	/**
	 * A box that doesn't know the server yet finds the account bound to a phone (here the one the
	 * server's data file holds), with the code sent to that phone.
	 */
	@Test
	public void findMyAccountTakesTheAccountOfThePhone() throws Exception {
		Tv tv = Tv.fresh();
		account("Mira", "13800000001");
		State.User oleg = StandIns.state.users.get(20001);
		RegisterOrRetrieveActivity screen = registerScreen(tv);

		find(tv, "13900001234", null);
		assertTrue(tv.texts().toString(), tv.texts().contains(screen.getString(R.string.yourcong) + "XC20001"));
		go(tv, R.id.enterXCgamecenterBt);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);

		assertTrue(tv.until(() -> tv.top() instanceof TvLauncherActivity, 5000));
		Properties ticket = ticket();
		assertEquals(String.valueOf(oleg.id), ticket.getProperty("userID"));
		synchronized (StandIns.state) {
			assertEquals(Integer.parseInt(ticket.getProperty("serverId")), oleg.serverId);
			assertEquals(oleg.id, StandIns.state.devices.get(oleg.serverId).userId);
		}
	}

	/** Launches the program on this box and waits for the screen that registers or finds an account. */
	static RegisterOrRetrieveActivity registerScreen(Tv tv) {
		tv.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(tv.app.getPackageName()));
		tv.pass(6000);
		assertTrue(tv.until(() -> tv.top() instanceof RegisterOrRetrieveActivity, 10000));
		return (RegisterOrRetrieveActivity) tv.top();
	}

	/**
	 * On the register screen: Find my account, the phone typed on the keypad, the code asked for
	 * and typed (the one the server sent when code is null), then Find account.
	 */
	static void find(Tv tv, String phone, String code) {
		if (tv.top().findViewById(R.id.step2).getVisibility() != View.VISIBLE) {
			go(tv, R.id.olduserbt);
			tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		go(tv, R.id.input_mobile);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		type(tv, "C" + phone);
		go(tv, R.id.verificationCodeBt);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> sentCode(phone) != null, 5000));
		enterCode(tv, code != null ? code : sentCode(phone));
	}

	/** On the register screen: the code typed, then Find account. */
	static void enterCode(Tv tv, String code) {
		go(tv, R.id.input_authcode);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		type(tv, "C" + code);
		go(tv, R.id.getUserId);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.pass(1000);
	}

	/** The validation number the server sent to the phone. */
	static String sentCode(String phone) {
		synchronized (StandIns.state) {
			State.Validation v = StandIns.state.validations.get(phone);
			return v == null ? null : v.number;
		}
	}

	/** Types the digits on the phone keypad (focus on any key of it; C clears), moving the focus key by key. */
	static void type(Tv tv, String digits) {
		String keys = "123456789B0C";
		int[] ids = { R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9, R.id.key10,
				R.id.key11, R.id.key12 };
		for (char d : digits.toCharArray()) {
			go(tv, ids[keys.indexOf(d)]);
			tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
			// A key takes a second press only after half a second.
			tv.pass(300);
		}
	}

	/** Moves the focus with the arrow keys towards the view with this id until it has the focus. */
	static void go(Tv tv, int id) {
		for (int i = 0; i < 16; i++) {
			View focused = tv.top().getWindow().getDecorView().findFocus();
			View target = tv.top().findViewById(id);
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
		}
		throw new AssertionError("no focus on " + tv.app.getResources().getResourceEntryName(id));
	}

	/** An account the server knows, bound to the phone (none if empty), on a box of its own. */
	static State.User account(String name, String mobile) {
		synchronized (StandIns.state) {
			State.Device box = new State.Device();
			box.serverId = StandIns.state.nextServerId++;
			State.User user = new State.User();
			user.id = StandIns.state.nextUserId++;
			user.serverId = box.serverId;
			user.userName = name;
			user.mobile = mobile;
			user.type = mobile.isEmpty() ? 0 : 2;
			box.userId = user.id;
			StandIns.state.devices.put(box.serverId, box);
			StandIns.state.users.put(user.id, user);
			return user;
		}
	}

	/** This box as the account's box: its ticket, as the program keeps it. */
	static void writeTicket(State.User user) throws IOException {
		Properties p = new Properties();
		p.put("username", user.userName);
		p.put("userID", String.valueOf(user.id));
		p.put("serverId", String.valueOf(user.serverId));
		p.put("mac", "");
		new File(TICKET).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(TICKET)) {
			p.store(out, null);
		}
	}

	static Properties ticket() throws IOException {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(TICKET)) {
			p.load(in);
		}
		return p;
	}
}
