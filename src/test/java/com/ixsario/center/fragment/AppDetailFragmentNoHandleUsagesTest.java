package com.ixsario.center.fragment;

import static com.ixsario.center.fragment.AppDetailFragmentTest.assertShowsItsGame;

import android.view.KeyEvent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;
import stubs.Backend;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AppDetailFragmentNoHandleUsagesTest {

	/** A game that names no handle usages still opens its detail page. */
	@Test
	public void aGameWithNoHandleUsagesShowsItsDetail() throws Exception {
		Tv tv = Tv.fresh();
		synchronized (StandIns.state) {
			for (Map<String, Object> g : Backend.list(StandIns.state.data.get("games"))) {
				// Each game gets an empty string rather than losing the key; the shared state is
				// locked while the maps change, as the helpers lock it when they read.
				g.put("handleUsages", "");
			}
		}
		tv.launch();
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertShowsItsGame(tv);
	}
}
