package tv.ixsario.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class TheKeyActivityTest {

	/**
	 * The store's nine-key screen: a key opens its letters, the chosen ones build the text, and
	 * OK hands the text to the search screen and closes.
	 */
	@Test
	public void chosenLettersGoToTheSearch() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		tv.start(new Intent(tv.app, TheKeyActivity.class));
		// 5 JKL: K, then L.
		keys(tv, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		keys(tv, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		keys(tv, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.texts().contains("KL"));

		keys(tv, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("KL", SearchActivity.searchStr);
		assertEquals(1, SearchActivity.SEARCHAR);
		assertFalse(tv.top() instanceof TheKeyActivity);
	}

	private static void keys(Tv tv, int... codes) {
		for (int code : codes) {
			tv.key(code);
		}
	}
}
