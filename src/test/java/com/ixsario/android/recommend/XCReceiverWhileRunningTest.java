package com.ixsario.android.recommend;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class XCReceiverWhileRunningTest {

	/**
	 * Another app asks for a game while the centre runs: the centre's second start within ten
	 * seconds of the first ends the program (it kills its own process), as on the box.
	 */
	@Test
	public void anOutsideStartWhileTheCentreRunsEndsIt() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();

		tv.app.sendBroadcast(new Intent("com.ixsario.android.gamecenter.XC_ACTION").putExtra("apk_pkg", "com.example.tvgames.maze"));
		tv.settle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(tv.ended);
		assertTrue(tv.stack.isEmpty());
	}
}
