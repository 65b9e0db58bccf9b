package com.ixsario.center.classes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class DoGetAppDetailInfoTest {

	/**
	 * Another app starts the centre for an installed game it has no record of: the centre asks the
	 * server for the game's details by package and starts the game.
	 */
	@Test
	public void anInstalledGameAskedForIsLookedUpAndStarted() throws Exception {
		Tv tv = Tv.fresh();
		ShadowPackageManager pm = shadowOf(tv.app.getPackageManager());
		pm.getInternalMutablePackageInfo(tv.app.getPackageName()).versionName = "116.20.01";
		ComponentName chess = new ComponentName("com.example.tvgames.chess", "com.example.tvgames.chess.Main");
		PackageInfo installed = new PackageInfo();
		installed.packageName = chess.getPackageName();
		pm.installPackage(installed);
		pm.addActivityIfNotPresent(chess);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(chess, launcher);

		tv.start(new Intent("com.ixsario.launcher.PACKAGE_START_TVLAUNCHER").putExtra("apk_pkg", chess.getPackageName()));
		assertTrue(tv.until(() -> tv.outside.stream().anyMatch(i -> chess.equals(i.getComponent())), 30000));
		synchronized (StandIns.state) {
			assertTrue(StandIns.state.requests.stream().anyMatch((State.Request r) -> "selectApp".equals(r.method)
					&& String.valueOf(r.body).contains(chess.getPackageName())));
		}
	}
}
