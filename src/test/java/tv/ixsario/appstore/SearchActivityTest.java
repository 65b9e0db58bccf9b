package tv.ixsario.appstore;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/**
	 * The older store's search: letters typed on its key screen search the server's apps by name
	 * and initials; "J" finds the apps with a J, "JK" only the one whose initials are JK.
	 */
	@Test
	public void typedLettersNarrowTheResults() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		tv.start(new Intent(tv.app, SearchActivity.class));
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Arctic Pursuit"), 20000));

		keys(tv, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		keys(tv, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
		ok(tv);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Jet Pilot") && !tv.texts().contains("Arctic Pursuit"), 20000));
		assertTrue(tv.texts().toString(), tv.texts().contains("Jungle King"));

		keys(tv, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		keys(tv, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
		keys(tv, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		ok(tv);
		assertTrue(tv.texts().toString(), tv.until(() -> !tv.texts().contains("Jet Pilot"), 20000));
		assertTrue(tv.texts().toString(), tv.texts().contains("Jungle King"));
	}

	/** From 5 JKL on the key screen to OK, and OK. */
	private static void ok(Tv tv) {
		keys(tv, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
	}

	private static void keys(Tv tv, int... codes) {
		for (int code : codes) {
			tv.key(code);
		}
	}
}
