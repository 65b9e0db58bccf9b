package com.ixsario.android.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.util.DatabaseUtil;
import com.ixsario.android.recommend.LauncherApplication;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class AlreadyLoadAppActivityTest {

	/**
	 * The launcher screen, started by intent, shows its games that the host reports installed,
	 * each under the host's label (a game the host lacks stays off); the page keys bring the
	 * second page's games in place of the first's.
	 */
	@Test
	public void listsTheHostsAppsAndPagesWithKeys() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		// 20 games on the host (18 fit on a page) and one more that is not there
		for (int i = 1; i <= 21; i++) {
			String pkg = "com.example.launcher.game" + i;
			if (i <= 20) {
				tv.hostApp(pkg, i == 1 ? "Comet Racer" : i == 2 ? "Puzzle Garden" : "Game " + i);
			}
			record(pkg, i);
		}

		tv.start(new Intent().setClassName(tv.app, AlreadyLoadAppActivity.class.getName()));
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Comet Racer"), 10000));
		assertTrue(tv.texts().contains("Puzzle Garden"));
		assertFalse(tv.texts().contains("Game 20"));

		for (int k : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER }) {
			tv.key(k);
		}
		assertTrue(tv.texts().toString(), tv.texts().contains("Game 19") && tv.texts().contains("Game 20"));
		assertFalse(tv.texts().contains("Comet Racer"));
		assertFalse(tv.texts().contains("Game 21"));
	}


	/** The launcher's record of a game, as its install keeps it (the i-th newest). */
	static void record(String pkg, int i) {
		ApplicationEntity app = new ApplicationEntity();
		app.setPackageName(pkg);
		app.setUpdateTime(new Date(1000L * (30 - i)));
		app.setShotcut(0);
		DatabaseUtil.saveUserApp(app);
		LauncherApplication.getInstance().recordInstallApk(pkg);
	}
}
