package com.ixsario.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MyMoreFeatDetailActivityDevicesTest {

	static String inUse(Tv tv) {
		return tv.app.getSharedPreferences("xcmidware", Context.MODE_PRIVATE).getString("IDandTYPE", null);
	}

	/** The grid's next device: its dialog, then "use this device" (left of "shop"), then back to the grid. */
	static void useNext(Tv tv, String name) {
		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Sales line:"), 5000));
		assertTrue(tv.texts().toString(), tv.texts().contains(name));
		tv.key(KeyEvent.KEYCODE_DPAD_LEFT);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.key(KeyEvent.KEYCODE_BACK);
	}

	/**
	 * The devices page lists the server's gamepads. While the box's own controller is connected
	 * (the daemon says so) it is the device in use and no other can be chosen; once it is
	 * disconnected the default handle is, and a gamepad chosen, then another, is kept in turn.
	 */
	@Test
	public void theDeviceInUseFollowsTheControllerAndTheChoice() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		assertTrue(tv.until(() -> GlobalConsts.IsDeviceFlag, 10000));
		MyMoreFeatDetailActivityTest.openMoreTab(tv);
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_LEFT);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof MyMoreFeatDetailActivity && tv.texts().contains("Gamepads"), 10000));
		tv.pass(2000);
		assertEquals("10:1", inUse(tv));

		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Compact Gamepad"), 5000));
		assertTrue(!tv.texts().contains("Motion Controller"));
		useNext(tv, "Gamepad");
		assertEquals("10:1", inUse(tv));

		StandIns.daemon.controllerConnected = false;
		assertTrue(tv.until(() -> "11:2".equals(inUse(tv)), 15000));
		useNext(tv, "Compact Gamepad");
		assertEquals("14:2", inUse(tv));
		assertEquals(14, GlobalConsts.DEVICESID_DEFAULT);
		tv.key(KeyEvent.KEYCODE_DPAD_LEFT);
		tv.key(KeyEvent.KEYCODE_DPAD_LEFT);
		useNext(tv, "Gamepad");
		assertEquals("11:2", inUse(tv));
	}
}
