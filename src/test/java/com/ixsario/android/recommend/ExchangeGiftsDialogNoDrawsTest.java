package com.ixsario.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ExchangeGiftsDialogNoDrawsTest {

	/** Every level reached is drawn already: the draw says so, locks the cards, and any key closes it. */
	@Test
	public void noDrawsLeftLocksTheCards() throws Exception {
		Tv tv = Tv.fresh();
		TvLauncherActivity home = tv.launch();
		synchronized (StandIns.state) {
			ExchangeGiftsDialogTest.user().drawn.put(1, 3);
			ExchangeGiftsDialogTest.user().drawn.put(2, 5);
		}
		ExchangeGiftsDialogTest.levelUp(tv, home, 100);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("您获得0次抽牌机会"), 5000));

		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Press any key to close"), 5000));
		assertEquals(Arrays.asList(1, 2), ExchangeGiftsDialogTest.drawn());
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(tv.until(() -> tv.top() instanceof TvLauncherActivity, 5000));
	}
}
