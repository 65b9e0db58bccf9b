package com.ixsario.center.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.database.XCDataUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class LoggerServiceTest {

	/**
	 * 30 s after the start the logger sends the stored crash rows, then a row for each finished
	 * download and uninstall, and deletes what the server took.
	 */
	@Test
	public void usageAndCrashRowsReachTheServer() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		Exceptionage crash = new Exceptionage();
		crash.pkgName = "app.android.applicationxc";
		crash.message = "java.lang.IllegalStateException: broken";
		crash.stack = "at com.ixsario.center.fragment.MainFragment.onResume";
		crash.hardwareId = "0a:1b:2c:3d:4e:5f";
		crash.version = "1.0";
		crash.time = System.currentTimeMillis();
		ExceptionUtils.insert(tv.app, crash);

		// The 60 s bound leaves room over the service's delayed start.
		assertTrue(tv.until(() -> LoggerService.getInstance() != null, 60000));
		TvLauncherActivity.getInstance().setLog(4, "com.example.tvgames.maze");
		TvLauncherActivity.getInstance().setLog(3, "com.example.tvgames.chess");
		// All three conditions are polled together, so the test waits for the local rows to be
		// deleted, not only for them to be sent.
		assertTrue(tv.until(() -> sent() == 2 && XCDataUtils.getLoggers(tv.app).isEmpty() && XCDataUtils.getExceptions(tv.app).isEmpty(), 20000));
		synchronized (StandIns.state) {
			assertEquals(Arrays.asList("com.example.tvgames.maze", "com.example.tvgames.chess"),
					Arrays.asList(StandIns.state.userLogs.get(0).get("pkgName"), StandIns.state.userLogs.get(1).get("pkgName")));
			assertEquals(crash.message, StandIns.state.clientLogs.get(0).get("message"));
		}
	}

	private static int sent() {
		synchronized (StandIns.state) {
			return StandIns.state.userLogs.size();
		}
	}
}
