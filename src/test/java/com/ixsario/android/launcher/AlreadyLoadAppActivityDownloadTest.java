package com.ixsario.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class AlreadyLoadAppActivityDownloadTest {

	/**
	 * An app handed to the launcher to download (its APK as the intent's data) gets a tile while
	 * the launcher fetches its icon and key config, then goes to the TV maker's store; so does a
	 * second app. A package name that holds a path is refused.
	 */
	@Test
	public void downloadsGoToTheMakersStore() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		tv.start(download(tv, "com.example.tvgames.racing-3", "Turbo Racer", "racing"));
		assertTrue(tv.texts().toString(), tv.until(() -> tile(tv, "Turbo Racer") && tv.outside.size() == 1, 10000));
		assertEquals("tv.huan.gamecenter.tcl.DownloadActivity", tv.outside.get(0).getComponent().getClassName());

		tv.start(download(tv, "com.example.tvgames.blocks-1", "Block Drop", "blocks"));
		assertTrue(tv.texts().toString(), tv.until(() -> tile(tv, "Block Drop") && tv.outside.size() >= 2, 10000));

		tv.start(download(tv, "com.example/tvgames.bad-1", "Bad Game", "blocks"));
		tv.pass(3000);
		assertFalse(tile(tv, "Bad Game"));
		boolean refused = false;
		for (Toast toast : shadowOf(tv.app).getShownToasts()) {
			refused |= Tv.toast(toast).startsWith("Bad Game");
		}
		assertTrue(refused);
	}

	/** The intent that hands the launcher a game to download: its APK (package-version) on the server, name and icon. */
	private static Intent download(Tv tv, String apk, String name, String icon) {
		String base = "http://data.tvstore.example:8080/tvstore/";
		String pkg = apk.substring(0, apk.lastIndexOf('-'));
		return new Intent().setClassName(tv.app, AlreadyLoadAppActivity.class.getName())
				.setData(Uri.parse(base + "apk/" + apk + ".apk")).putExtra("pkgName", pkg).putExtra("app_name_cn", name)
				.putExtra("icon_down_path", base + "icon/" + icon + ".png").putExtra("cfgPath", "config/" + pkg + ".properties")
				.putExtra("version", "1.0").putExtra("app_size", "200000");
	}

	private static boolean tile(Tv tv, String name) {
		return tv.texts().stream().anyMatch(t -> t.endsWith(name));
	}
}
