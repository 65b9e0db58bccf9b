package com.ixsario.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class XCReceiverTest {

	/**
	 * Another app asks for a game that is not installed while the centre is closed: the centre starts
	 * and opens the game's detail page by package (on a box with the controller middleware, the only
	 * one where the code takes this path).
	 */
	@Test
	public void aGameNotInstalledOpensItsDetailPage() throws Exception {
		Tv tv = Tv.fresh();
		shadowOf(tv.app.getPackageManager()).getInternalMutablePackageInfo(tv.app.getPackageName()).versionName = "116.20.01";

		tv.app.sendBroadcast(new Intent("com.ixsario.android.gamecenter.XC_ACTION").putExtra("apk_pkg", "com.example.tvgames.maze"));
		assertTrue(tv.until(() -> tv.top() instanceof TvLauncherActivity, 5000));
		assertTrue(tv.until(() -> detail(tv) != null, 20000));
		assertEquals("com.example.tvgames.maze", detail(tv).getIntent().getStringExtra("pkgname"));
		assertEquals("dsf", detail(tv).getIntent().getStringExtra("dsf"));
	}

	private static Activity detail(Tv tv) {
		return tv.stack.stream().map(c -> (Activity) c.get()).filter(a -> a instanceof AppDetailActivity).findFirst().orElse(null);
	}
}
