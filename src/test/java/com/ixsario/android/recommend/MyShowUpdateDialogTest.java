package com.ixsario.android.recommend;

import static harness.Start.publish;
import static harness.Start.restart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.Backend;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class MyShowUpdateDialogTest {

	/** The version of the game centre on the box. */
	static int versionCode(Tv tv) {
		try {
			return tv.app.getPackageManager().getPackageInfo(tv.app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static boolean asked(Tv tv) {
		return tv.top() instanceof MyShowUpdateDialog && tv.texts().contains(tv.app.getString(R.string.updateXCGameNow));
	}

	/**
	 * A newer version on the server is offered at the start with what it brings; Later skips it. A
	 * forced one can't be skipped: Back leaves the question, and Update now downloads the server's
	 * package and hands it to the box's installer.
	 */
	@Test
	public void aNewerVersionIsOfferedAndAForcedOneCantBeSkipped() throws Exception {
		Tv tv = Tv.fresh();
		publish(2, "116.2.0", false);
		RegisterOrRetrieveActivityTest.registerScreen(tv);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof MyShowUpdateDialog, 15000));
		assertTrue(tv.texts().toString(), tv.texts().contains("发现新版本 116.2.0") && tv.texts().contains("Faster downloads")
				&& tv.texts().contains(tv.app.getString(R.string.nextTime)));
		synchronized (StandIns.state) {
			State.Request check = StandIns.state.requests.stream().filter(r -> "downloadApp".equals(r.method)).findFirst().get();
			assertEquals("1", Backend.map(check.body).get("versionCode"));
			assertEquals("116.1.0", Backend.map(check.body).get("clientVersion"));
		}
		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof TvLauncherActivity, 5000));

		publish(3, "116.3.0", true);
		restart(tv);
		assertTrue(tv.until(() -> asked(tv), 15000));
		assertEquals(View.GONE, tv.top().findViewById(R.id.cancelNoticeBT).getVisibility());
		tv.key(KeyEvent.KEYCODE_BACK);
		assertTrue(asked(tv));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof MyShowUpdateProgressDialog, 5000));
		assertTrue(tv.until(() -> versionCode(tv) == 3, 30000));
		Intent installer = tv.outside.get(tv.outside.size() - 1);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(new File(installer.getData().getPath()).getName().startsWith(tv.app.getPackageName()));
	}
}
