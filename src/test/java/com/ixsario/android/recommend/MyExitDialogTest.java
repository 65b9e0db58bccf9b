package com.ixsario.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class MyExitDialogTest {

	/**
	 * BACK on the home screen asks whether to leave; "Stay" keeps the centre, and the exit command
	 * the voice assistant broadcasts while the question shows (key 1) ends it and marks a normal exit.
	 */
	@Test
	public void backAsksStayKeepsAndExitEnds() throws Exception {
		Tv tv = Tv.fresh();
		TvLauncherActivity home = tv.launch();

		tv.key(KeyEvent.KEYCODE_BACK);
		assertTrue(tv.top() instanceof MyExitDialog);
		List<String> texts = tv.texts();
		assertEquals(Arrays.asList("Exit", "Do you want to leave the game centre?", "Stay", "Exit"), texts.subList(texts.size() - 4, texts.size()));
		tv.key(KeyEvent.KEYCODE_DPAD_LEFT);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.top() == home);

		tv.key(KeyEvent.KEYCODE_BACK);
		assertTrue(tv.top() instanceof MyExitDialog);
		tv.app.sendBroadcast(new Intent("app.android.applicationxc.0").putExtra("key", 1));
		tv.settle();
		assertTrue(tv.stack.isEmpty());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(2, tv.app.getSharedPreferences("exitxcgamecenter", 0).getInt("flag", 0));
	}
}
