package com.ixsario.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import app.android.applicationxc.R;

import com.fensadex.devlib.component.EndlessViewPager;
import com.ixsario.center.utils.XCDirectoryUtils;

import harness.Tv;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class HandleHelpActivityTestTest {

	/** A game installed on the box, with its launcher activity. */
	static ComponentName install(Tv tv, String pkg) {
		PackageInfo game = new PackageInfo();
		game.packageName = pkg;
		ShadowPackageManager pm = shadowOf(tv.app.getPackageManager());
		pm.installPackage(game);
		ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		return main;
	}

	/**
	 * Starts an installed game from its page (opened as the home tiles open it): the help for the
	 * device in use comes first, its pages from the handle's pack and the game's key texts; OK
	 * starts the game. Returns the number of help pages; one shows the key text given.
	 */
	static int startGame(Tv tv, TvLauncherActivity home, int appId, String pkg, ComponentName main, String key) {
		home.startActivity(new Intent(home, AppDetailActivity.class).putExtra("AppId", appId));
		File cfg = new File(XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG + pkg + XCDirectoryUtils.pathHelperCfgEnd);
		assertTrue(tv.until(() -> tv.top() instanceof AppDetailActivity && tv.texts().contains(tv.app.getString(R.string.runGame))
				&& cfg.exists(), 10000));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof HandleHelpActivityTest
				&& ((EndlessViewPager) tv.top().findViewById(R.id.evp)).getChildCount() > 0, 10000));
		int pages = ((EndlessViewPager) tv.top().findViewById(R.id.evp)).getChildCount();
		assertTrue(tv.texts().toString(), tv.texts().contains(key));
		int launches = tv.outside.size();
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.outside.size() > launches, 10000));
		assertEquals(main, tv.outside.get(tv.outside.size() - 1).getComponent());
		return pages;
	}

	/**
	 * The box's own controller connected: a motion game shows the motion mode's page and its keys;
	 * disconnected, the default gamepad's two modes and a racing game's keys.
	 */
	@Test
	public void helpForTheDeviceInUseComesBeforeTheGame() throws Exception {
		Tv tv = Tv.fresh();
		TvLauncherActivity home = tv.launch();
		ComponentName ski = install(tv, "com.example.tvgames.ski");
		ComponentName racing = install(tv, "com.example.tvgames.racing");
		assertTrue(tv.until(() -> GlobalConsts.DEVICESID == 10 && new File(XCDirectoryUtils.PATH_LAUNCHER_HANDLEZIP + "/16zip/3.png").exists(), 15000));

		assertEquals(2, startGame(tv, home, 109, "com.example.tvgames.ski", ski, "Lean left"));
		StandIns.daemon.controllerConnected = false;
		assertTrue(tv.until(() -> !GlobalConsts.IsDeviceFlag, 10000));
		assertEquals(3, startGame(tv, home, 101, "com.example.tvgames.racing", racing, "Brake"));
	}
}
