package com.ixsario.center.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.Backend;
import stubs.StandIns;
import stubs.StaticFiles;

@RunWith(RobolectricTestRunner.class)
public class InstallServiceTest {

	/** The game with this id in the server's data. */
	static Map<String, Object> game(int id) {
		synchronized (StandIns.state) {
			for (Map<String, Object> g : Backend.list(StandIns.state.data.get("games"))) {
				if (Backend.num(g.get("id")) == id) {
					return g;
				}
			}
		}
		throw new AssertionError("no game " + id);
	}

	/** The text of the open detail page's download button. */
	static String button(Tv tv) {
		return tv.top() instanceof AppDetailActivity ? ((Button) tv.top().findViewById(R.id.btnDownload)).getText().toString() : "";
	}

	/** Keeps the bytes of the game's package as they are when its download is reported finished (before it is installed and deleted). */
	static byte[][] downloadedPackage(Tv tv, String pkg) {
		byte[][] kept = new byte[1][];
		tv.app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				File sd = new File(XCDirectoryUtils.SDCARD_LAUNCHER_APK_s + pkg + XCDirectoryUtils.pathApkEnd);
				File data = new File(XCDirectoryUtils.PATH_LAUNCHER_APK_s + pkg + XCDirectoryUtils.pathApkEnd);
				try {
					kept[0] = Files.readAllBytes((sd.exists() ? sd : data).toPath());
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}, new IntentFilter("Alloperations_downloadFinishinfo"));
		return kept;
	}

	/**
	 * Download on a free game's page: the program gets the game's package from the server, the box
	 * installs it, the game is kept among the user's games, and the button turns to Start.
	 */
	@Test
	public void downloadedGameIsInstalledAndItsPageStartsIt() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		Map<String, Object> game = game(103);
		String pkg = Backend.str(game.get("pkgName"));
		byte[][] downloaded = downloadedPackage(tv, pkg);
		tv.start(new Intent(tv.app, AppDetailActivity.class).putExtra("AppId", 103));
		assertTrue(tv.until(() -> button(tv).equals(tv.app.getString(R.string.appdetail_download)), 20000));

		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(button(tv), tv.until(() -> button(tv).equals(tv.app.getString(R.string.runGame)), 60000));
		assertArrayEquals(Files.readAllBytes(StaticFiles.apk(game).toPath()), downloaded[0]);
		assertNotNull(tv.app.getPackageManager().getLaunchIntentForPackage(pkg));
		boolean kept = false;
		for (XCSoftwareItemLocal item : XCDataUtils.getUserAppsLocal(tv.app, null)) {
			kept |= pkg.equals(item.pkgName);
		}
		assertTrue(kept);
		assertEquals(null, XCDataUtils.getDownloadInfos(tv.app, pkg));
	}
}
