/*
 * Builds a download that was paused a third of the way through, then checks that continuing it
 * fetches only the missing bytes. The test stores a progress row and writes a part file with the
 * package's first third. It then opens the game's detail page, checks the bar's percentage and
 * presses centre. Last, it compares the finished bytes, the file server's requests and the
 * leftover row.
 */
package com.ixsario.center.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.center.classes.DownloadInfo;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.utils.GetwdDataOrSd;
import com.ixsario.center.utils.XCDirectoryUtils;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.Backend;
import stubs.StandIns;
import stubs.StaticFiles;

@RunWith(RobolectricTestRunner.class)
public class DownloaderResumeTest {

	/**
	 * A download paused a third of the way (its progress row and its part file, as the program
	 * keeps them): the game's page shows the part done; continuing asks the server for the rest
	 * only, the finished file is the server's package and its progress row is gone.
	 */
	@Test
	public void pausedDownloadContinuesFromItsOffset() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		Map<String, Object> game = InstallServiceTest.game(110);
		String pkg = Backend.str(game.get("pkgName"));
		String application = StaticFiles.application(game);
		byte[] apk = Files.readAllBytes(StaticFiles.apk(game).toPath());
		// Integer division: a 3000-byte package gives done = 1000, a bar of 1000*100/3000 = 33 and
		// a request for bytes=1000-2999.
		int done = apk.length / 3;
		new GetwdDataOrSd().addDataOrSDInfo(pkg, true, 1);
		XCDataUtils.saveDownloadInfoApp(tv.app, new DownloadInfo(pkg, apk.length, "http://data.tvstore.example/tvstore/" + application, 0), Downloader.PAUSE);
		XCDataUtils.updataDownloadInfo(tv.app, pkg, done);
		// The part file sits at the SD path, which the receiver reads first. It holds exactly the
		// first done bytes.
		try (FileOutputStream part = new FileOutputStream(XCDirectoryUtils.SDCARD_LAUNCHER_APK_s + pkg + XCDirectoryUtils.pathApkEnd)) {
			part.write(apk, 0, done);
		}
		// The receiver is registered before the download resumes, so it captures the file before
		// installation deletes it.
		byte[][] downloaded = InstallServiceTest.downloadedPackage(tv, pkg);

		tv.start(new Intent(tv.app, AppDetailActivity.class).putExtra("AppId", 110));
		ProgressBar progress = tv.top().findViewById(R.id.detailDlpro);
		assertTrue(tv.until(() -> progress.isShown() && tv.texts().contains(tv.app.getString(R.string.pauseDownload)), 20000));
		assertEquals(done * 100 / apk.length, progress.getProgress());
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);

		assertTrue(tv.until(() -> downloaded[0] != null, 30000));
		assertArrayEquals(apk, downloaded[0]);
		List<String> requests = new ArrayList<>();
		synchronized (StandIns.state) {
			for (String r : StandIns.state.fileRequests) {
				if (r.startsWith(application)) {
					requests.add(r);
				}
			}
		}
		// Exactly one request for this file, ranged from the offset to the last byte index.
		assertEquals("[" + application + " bytes=" + done + "-" + (apk.length - 1) + "]", requests.toString());
		assertEquals(null, XCDataUtils.getDownloadInfos(tv.app, pkg));
	}
}
