package com.ixsario.center.classes;

import static com.ixsario.android.recommend.MyAppsPauseDialogTest.cutOff;
import static com.ixsario.android.recommend.MyAppsPauseDialogTest.fileRequests;
import static com.ixsario.android.recommend.MyAppsPauseDialogTest.game;
import static com.ixsario.android.recommend.MyAppsPauseDialogTest.installed;
import static com.ixsario.android.recommend.MyAppsPauseDialogTest.launchWithGames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.ixsario.center.service.Downloader;

import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class ConnBroadcastReceiverResumeTest {

	/** A download the lost network paused goes on from its offset when the network comes back, with no question asked. */
	@Test
	public void aDownloadPausedByTheLostNetworkGoesOnWhenItReturns() throws Exception {
		Tv tv = Tv.fresh();
		launchWithGames(tv, 110);
		assertTrue(tv.until(() -> {
			synchronized (StandIns.state) {
				return StandIns.state.requests.stream().anyMatch((State.Request r) -> "downloadApp".equals(r.method));
			}
		}, 10000));
		tv.pass(2000);
		ConnectivityManager cm = (ConnectivityManager) tv.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		tv.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		tv.settle();
		Map<String, Object> tanks = game(110);
		List<String> expected = Collections.singletonList(cutOff(tv, tanks, 200000, Downloader.PAUSE));
		tv.pass(2000);
		assertFalse(installed(tv, tanks));

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, true));
		tv.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(tv.until(() -> installed(tv, tanks), 30000));
		assertEquals(expected, fileRequests(expected, tanks));
	}
}
