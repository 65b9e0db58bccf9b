package com.ixsario.center.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.BeforeGameAdvActivity;
import com.ixsario.android.recommend.HandleHelpActivityTest;
import com.ixsario.android.recommend.TvLauncherActivity;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class MainMygameFragmentTest {

	/** This box as the box of an account the server knows that has these games; its ticket as the program keeps it. */
	static void accountWithGames(int... appIds) throws Exception {
		State.User user = new State.User();
		synchronized (StandIns.state) {
			State.Device box = new State.Device();
			box.serverId = StandIns.state.nextServerId++;
			user.id = StandIns.state.nextUserId++;
			user.serverId = box.serverId;
			user.userName = "Mira";
			box.userId = user.id;
			for (int id : appIds) {
				user.apps.add(id);
			}
			StandIns.state.devices.put(box.serverId, box);
			StandIns.state.users.put(user.id, user);
		}
		Properties ticket = new Properties();
		ticket.put("username", user.userName);
		ticket.put("userID", String.valueOf(user.id));
		ticket.put("serverId", String.valueOf(user.serverId));
		ticket.put("mac", "");
		File file = new File("/data/data/app.android.applicationxc/files/xc/launcher/ticket.properties");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			ticket.store(out, null);
		}
	}

	/** A game installed on the box, with its launcher activity. */
	static ComponentName installed(Tv tv, String pkg) {
		PackageInfo game = new PackageInfo();
		game.packageName = pkg;
		shadowOf(tv.app.getPackageManager()).installPackage(game);
		ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
		shadowOf(tv.app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(tv.app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		return main;
	}

	/** Moves the focus with the arrow keys towards the view until it has it. */
	static void go(Tv tv, View target) {
		for (int i = 0; i < 16; i++) {
			View focused = tv.top().getWindow().getDecorView().findFocus();
			if (focused == target) {
				return;
			}
			Rect from = new Rect();
			Rect to = new Rect();
			if (focused != null) {
				focused.getGlobalVisibleRect(from);
			}
			target.getGlobalVisibleRect(to);
			tv.key(to.top >= from.bottom ? KeyEvent.KEYCODE_DPAD_DOWN : to.bottom <= from.top ? KeyEvent.KEYCODE_DPAD_UP
					: to.left >= from.right ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
		}
		throw new AssertionError("no focus on " + tv.app.getResources().getResourceEntryName(target.getId()));
	}

	/**
	 * OK on the game in focus (unless its pre-game poster is already up) starts it: its launch goes
	 * out, after the poster and the help for the controller where there are.
	 */
	public static void startsWithOk(Tv tv, ComponentName game) {
		int launches = tv.outside.size();
		if (!(tv.top() instanceof BeforeGameAdvActivity)) {
			tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		assertTrue(tv.until(() -> tv.outside.size() > launches || tv.top() instanceof HandleHelpActivityTest, 20000));
		if (tv.top() instanceof HandleHelpActivityTest) {
			tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
			assertTrue(tv.until(() -> tv.outside.size() > launches, 10000));
		}
		assertEquals(game, tv.outside.get(tv.outside.size() - 1).getComponent());
	}

	/**
	 * The account's games installed on the box show under My games, the newest first; OK there
	 * starts it, once the box has its pre-game posters after one of them each time.
	 */
	@Test
	public void installedGameShowsUnderMyGamesAndStarts() throws Exception {
		Tv tv = Tv.fresh();
		accountWithGames(102, 110);
		installed(tv, "com.example.tvgames.starshooter");
		ComponentName tanks = installed(tv, "com.example.tvgames.tanks");
		tv.launch();
		go(tv, tv.top().findViewById(R.id.btnNav02));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);

		assertTrue(tv.until(() -> tv.top().findViewById(R.id.MyGamelayout) != null, 10000));
		View slot = tv.top().findViewById(R.id.MyGamelayout).findViewById(R.id.fvIco1);
		assertTrue(tv.until(() -> "Tank Battle".equals(((TextView) slot.findViewById(R.id.tvItem1)).getText().toString()), 10000));
		go(tv, slot);
		startsWithOk(tv, tanks);

		assertTrue(tv.until(() -> TvLauncherActivity.getInstance().hashMapTVContents.size() > 0, 45000));
		for (int i = 0; i < 2; i++) {
			go(tv, slot);
			tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
			assertTrue(tv.until(() -> tv.top() instanceof BeforeGameAdvActivity, 5000));
			startsWithOk(tv, tanks);
		}
	}
}
