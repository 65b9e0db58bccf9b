package com.ixsario.android.recommend;

import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.account;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.go;
import static com.ixsario.android.recommend.RegisterOrRetrieveActivityTest.writeTicket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.center.classes.DownloadInfo;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.fragment.MainMygameFragmentTest;
import com.ixsario.center.service.Downloader;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class DownloadedActivityTest {

	/**
	 * Installed games lists the account's games installed on the box and the one still
	 * downloading, with its state, but not a game only bought; OK on a game starts it.
	 */
	@Test
	public void listsInstalledAndDownloadingGamesAndStartsOne() throws Exception {
		Tv tv = Tv.fresh();
		State.User user = account("Mira", "");
		synchronized (StandIns.state) {
			user.apps.add(102);
			user.apps.add(103);
			user.apps.add(108);
			user.apps.add(110);
		}
		writeTicket(user);
		ComponentName shooter = HandleHelpActivityTestTest.install(tv, "com.example.tvgames.starshooter");
		HandleHelpActivityTestTest.install(tv, "com.example.tvgames.chess");
		tv.launch();
		XCDataUtils.saveDownloadInfoApp(tv.app, new DownloadInfo("com.example.tvgames.tanks", 390000, "", 0), Downloader.PAUSE);
		XCDataUtils.updataDownloadInfo(tv.app, "com.example.tvgames.tanks", 130000);
		go(tv, R.id.btnNav02);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.pass(1000);
		go(tv, R.id.mgvDownloaded);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);

		assertTrue(tv.until(() -> tv.top() instanceof DownloadedActivity && tv.texts().contains("Star Shooter"), 10000));
		List<String> texts = tv.texts();
		assertTrue(texts.toString(), texts.contains("Star Shooter") && texts.contains("Chinese Chess") && !texts.contains("Block Drop"));
		assertTrue(texts.toString(), texts.contains(tv.app.getString(R.string.pauseDownload)));
		assertEquals("3", ((TextView) tv.top().findViewById(R.id.showinstalledAmount)).getText().toString());

		MainMygameFragmentTest.startsWithOk(tv, shooter);
	}
}
