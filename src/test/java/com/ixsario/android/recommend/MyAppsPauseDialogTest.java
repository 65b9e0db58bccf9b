package com.ixsario.android.recommend;

import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.account;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.writeTicket;
import static harness.Start.restart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.center.classes.DownloadInfo;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.service.Downloader;
import com.ixsario.center.utils.GetwdDataOrSd;
import com.ixsario.center.utils.XCDirectoryUtils;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.Backend;
import stubs.StandIns;
import stubs.State;
import stubs.StaticFiles;

@RunWith(RobolectricTestRunner.class)
public class MyAppsPauseDialogTest {

	/** This box as the box of an account that has these games, started; returns when its games are kept on the box. */
	public static void launchWithGames(Tv tv, int... appIds) throws Exception {
		State.User user = account("Mira", "");
		synchronized (StandIns.state) {
			for (int id : appIds) {
				user.apps.add(id);
			}
		}
		writeTicket(user);
		tv.launch();
		assertTrue(tv.until(() -> XCDataUtils.getUserAppsLocal(tv.app, null).size() == appIds.length, 10000));
	}

	/**
	 * The game's download as the program keeps it when it is cut off after done bytes, in the state
	 * given: its progress row and its part file. Returns the request that fetches the rest.
	 */
	public static String cutOff(Tv tv, Map<String, Object> game, int done, int state) throws Exception {
		String pkg = Backend.str(game.get("pkgName"));
		byte[] apk = Files.readAllBytes(StaticFiles.apk(game).toPath());
		new GetwdDataOrSd().addDataOrSDInfo(pkg, true, 1);
		XCDataUtils.saveDownloadInfoApp(tv.app, new DownloadInfo(pkg, apk.length, "http://data.tvstore.example/tvstore/" + StaticFiles.application(game), 0), state);
		XCDataUtils.updataDownloadInfo(tv.app, pkg, done);
		try (FileOutputStream part = new FileOutputStream(XCDirectoryUtils.SDCARD_LAUNCHER_APK_s + pkg + XCDirectoryUtils.pathApkEnd)) {
			part.write(apk, 0, done);
		}
		return StaticFiles.application(game) + " bytes=" + done + "-" + (apk.length - 1);
	}

	public static Map<String, Object> game(int id) {
		synchronized (StandIns.state) {
			for (Map<String, Object> g : Backend.list(StandIns.state.data.get("games"))) {
				if (Backend.num(g.get("id")) == id) {
					return g;
				}
			}
		}
		throw new AssertionError("no game " + id);
	}

	public static boolean installed(Tv tv, Map<String, Object> game) {
		return MyUninstallDialogTest.installed(tv, Backend.str(game.get("pkgName")));
	}

	/** The requests for the files of these games, in the order of the given ones. */
	@SafeVarargs
	public static List<String> fileRequests(List<String> expected, Map<String, Object>... games) {
		List<String> requests = new ArrayList<>();
		synchronized (StandIns.state) {
			for (String r : StandIns.state.fileRequests) {
				for (Map<String, Object> g : games) {
					if (r.startsWith(StaticFiles.application(g))) {
						requests.add(r);
					}
				}
			}
		}
		requests.sort((a, b) -> expected.indexOf(a) - expected.indexOf(b));
		return requests;
	}

	/**
	 * Two downloads cut off when the program closed: at the next start (no update on the server)
	 * the program offers both once; going on asks the server for the rest of each from its offset,
	 * and both games get installed. The start after that offers nothing.
	 */
	@Test
	public void downloadsCutOffAreOfferedAtTheNextStartAndGoOnFromTheirOffsets() throws Exception {
		Tv tv = Tv.fresh();
		launchWithGames(tv, 110, 103);
		Map<String, Object> tanks = game(110);
		Map<String, Object> blocks = game(103);
		List<String> expected = new ArrayList<>();
		expected.add(cutOff(tv, tanks, 130000, Downloader.DOWNLOADING));
		expected.add(cutOff(tv, blocks, 70000, Downloader.DOWNLOADING));

		restart(tv);
		assertTrue(tv.until(() -> tv.top() instanceof MyAppsPauseDialog, 15000));
		assertTrue(tv.texts().toString(), tv.texts().contains((tv.app.getString(R.string.pausedAppone) + 2 + tv.app.getString(R.string.pausedApptwo)).trim()));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);

		assertTrue(tv.until(() -> installed(tv, tanks) && installed(tv, blocks), 60000));
		assertEquals(expected, fileRequests(expected, tanks, blocks));

		restart(tv);
		tv.pass(8000);
		assertTrue(String.valueOf(tv.top()), tv.top() instanceof TvLauncherActivity);
	}

	/**
	 * The offer, covered and shown again, then taken by the voice assistant's command: the download
	 * goes on once, from its offset.
	 */
	@Test
	public void voiceCommandAfterTheOfferWasCoveredGoesOnOnce() throws Exception {
		Tv tv = Tv.fresh();
		launchWithGames(tv, 110);
		Map<String, Object> tanks = game(110);
		List<String> expected = new ArrayList<>();
		expected.add(cutOff(tv, tanks, 130000, Downloader.DOWNLOADING));

		restart(tv);
		assertTrue(tv.until(() -> tv.top() instanceof MyAppsPauseDialog, 15000));
		tv.stack.get(tv.stack.size() - 1).pause().resume();
		tv.app.sendBroadcast(new Intent("app.android.applicationxc.201").putExtra("key", 21));
		assertTrue(tv.until(() -> installed(tv, tanks), 60000));
		tv.pass(3000);
		assertEquals(expected, fileRequests(expected, tanks));
	}
}
