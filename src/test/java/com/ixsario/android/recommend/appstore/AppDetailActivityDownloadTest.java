package com.ixsario.android.recommend.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;
import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityDownloadTest {

	/**
	 * The older store's download of a free game with no keys: its icon and key config come from
	 * the server, then the TV maker's store takes the game over; so it does a second game.
	 */
	@Test
	public void downloadHandsTheGameToTheMakersStore() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		tv.start(new Intent(tv.app, AppDetailActivity.class).putExtra("appId", 123));
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Arctic Pursuit"), 20000));

		tv.top().findViewById(R.id.app_download1).performClick();
		assertTrue(tv.until(() -> !tv.outside.isEmpty(), 10000));
		assertEquals("tv.huan.gamecenter.tcl.DownloadActivity", tv.outside.get(0).getComponent().getClassName());

		// a second game, while the first is still with the maker's store
		tv.start(new Intent(tv.app, AppDetailActivity.class).putExtra("appId", 102));
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Star Shooter"), 20000));
		tv.top().findViewById(R.id.app_download1).performClick();
		assertTrue(tv.until(() -> tv.outside.size() == 2, 10000));
		assertEquals("tv.huan.gamecenter.tcl.DownloadActivity", tv.outside.get(1).getComponent().getClassName());
	}
}
