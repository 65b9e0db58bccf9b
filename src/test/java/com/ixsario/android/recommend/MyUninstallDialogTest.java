/*
 * Drives the box by key presses through My games to the installed-games grid, removes one of two
 * installed games there, and checks both the uninstall request the program sends and the grid
 * afterwards. The test seeds an account that owns apps 102 and 108 and writes its ticket, so the
 * program starts as that account; it then installs both packages and launches. The test reads
 * which game the focus landed on instead of fixing one, so each later check is worked out from
 * that package name. The installed helper asks the package manager whether a package is present.
 */
package com.ixsario.android.recommend;

import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.account;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.go;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.writeTicket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.center.component.DownloadGameView;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class MyUninstallDialogTest {

	/**
	 * Installed games, the remove tile, OK on a game and OK in the question: the box's uninstaller
	 * is asked for that game, and once it is gone the game leaves the grid; the other game stays.
	 */
	@Test
	public void aGameUninstalledFromInstalledGamesLeavesTheGrid() throws Exception {
		Tv tv = Tv.fresh();
		State.User user = account("Mira", "");
		synchronized (StandIns.state) {
			user.apps.add(102);
			user.apps.add(108);
		}
		// With the ticket on disk the launch takes up Mira's account instead of registering a new
		// one.
		writeTicket(user);
		HandleHelpActivityTestTest.install(tv, "com.example.tvgames.starshooter");
		HandleHelpActivityTestTest.install(tv, "com.example.tvgames.chess");
		tv.launch();
		go(tv, R.id.btnNav02);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Lets the My games page finish loading before the focus is moved inside it.
		tv.pass(1000);
		go(tv, R.id.mgvDownloaded);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof DownloadedActivity && tv.texts().contains("Chinese Chess"), 10000));
		DownloadedActivity screen = (DownloadedActivity) tv.top();

		// The remove tile follows the two games.
		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Two steps right from the first game land on the remove tile; pressing it switches the
		// grid to removal, and the focused game tile is then read.
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		String pkg = ((DownloadGameView) screen.getWindow().getDecorView().findFocus()).pkgName;
		// Whichever game got the focus, the other package is the one that must survive, for
		// example focus on chess keeps starshooter.
		String other = pkg.endsWith("chess") ? "com.example.tvgames.starshooter" : "com.example.tvgames.chess";
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof MyUninstallDialog, 5000));
		assertTrue(tv.texts().toString(), tv.texts().contains(tv.app.getString(R.string.isUninstallGame)));
		// OK in the question confirms the removal.
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);

		// The installed count falling from 2 to 1 on the same screen shows the grid reloaded after
		// the uninstall.
		assertTrue(tv.until(() -> tv.top() == screen && ((TextView) screen.findViewById(R.id.showinstalledAmount)).getText().toString().equals("1"), 15000));
		// The newest intent sent outside the program is the uninstall request.
		Intent asked = tv.outside.get(tv.outside.size() - 1);
		assertEquals(Intent.ACTION_DELETE, asked.getAction());
		assertEquals("package:" + pkg, asked.getDataString());
		assertTrue(!installed(tv, pkg) && installed(tv, other));
		String gone = pkg.endsWith("chess") ? "Chinese Chess" : "Star Shooter";
		String kept = pkg.endsWith("chess") ? "Star Shooter" : "Chinese Chess";
		assertTrue(tv.texts().toString(), !tv.texts().contains(gone) && tv.texts().contains(kept));
	}

	/**
	 * A package counts as installed when the package manager finds it; NameNotFoundException means
	 * it is absent.
	 */
	public static boolean installed(Tv tv, String pkg) {
		try {
			tv.app.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
