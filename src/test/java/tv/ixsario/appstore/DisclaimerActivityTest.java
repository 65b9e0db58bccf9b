package tv.ixsario.appstore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerActivityTest {

	/**
	 * The store's copyright statement: it opens in Chinese, the English button switches the text,
	 * the choice is kept for the next opening, and close ends the screen.
	 */
	@Test
	public void languageChoiceIsKeptAndCloseEndsIt() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		tv.start(new Intent(tv.app, DisclaimerActivity.class));
		assertTrue(tv.texts().toString(), tv.texts().contains("版权声明"));

		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.texts().contains("Copyright statement disclaimer"));
		tv.key(KeyEvent.KEYCODE_BACK);
		assertFalse(tv.top() instanceof DisclaimerActivity);

		tv.start(new Intent(tv.app, DisclaimerActivity.class));
		assertTrue(tv.texts().toString(), tv.texts().contains("Copyright statement disclaimer"));
		tv.key(KeyEvent.KEYCODE_DPAD_UP);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(tv.top() instanceof DisclaimerActivity);
	}
}
