package com.ixsario.center.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.GiftsInfomationDialog;
import com.ixsario.android.recommend.MyAccountSecondLevActivity;

import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class GiftsInfoDialogfragmentTest {

	static int[] cards(State.User user) {
		synchronized (StandIns.state) {
			return new int[] { user.cards[5], user.cards[6], user.cards[7] };
		}
	}

	/** "Claim this prize" (below the prize) and the answer the program shows. */
	static void claim(Tv tv, String answer) {
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains(answer), 5000));
	}

	/**
	 * The account's gifts list shows the server's prizes; with the cards a prize needs (and a bound
	 * phone) it is claimed and its cards given up; claimed again, it is refused and nothing is taken.
	 */
	@Test
	public void aPrizeIsClaimedOnceWithItsCards() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		final State.User user;
		synchronized (StandIns.state) {
			user = StandIns.state.users.values().iterator().next();
			user.mobile = "13800000000";
			user.type |= 2;
			user.cards[5] = user.cards[6] = user.cards[7] = 2;
		}
		tv.key(KeyEvent.KEYCODE_DPAD_UP);
		// The route is positional: UP then three RIGHT from where focus lands, so a changed home
		// layout sends these keys elsewhere.
		for (int i = 0; i < 3; i++) {
			tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.pass(2000);
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_LEFT);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof MyAccountSecondLevActivity, 10000));
		tv.pass(2000);
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Coupon Pack"), 10000));
		for (int i = 0; i < 3; i++) {
			tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof GiftsInfomationDialog, 10000));
		assertTrue(tv.texts().toString(), tv.texts().contains("Collect cards 5, 6 and 7 to get a coupon pack."));

		claim(tv, "Exchanged. Prize: Coupon Pack");
		assertEquals(Arrays.asList(3), user.giftsTaken);
		assertTrue(Arrays.equals(new int[] { 1, 1, 1 }, cards(user)));
		// OK closes the answer; waiting for its text to go keeps the next claim from matching the
		// old answer.
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> !tv.texts().contains("Exchanged. Prize: Coupon Pack"), 5000));

		// The second claim must be refused: the taken list and the card counts stay as the first
		// claim left them.
		claim(tv, "您的牌尚未收集完整，继续努力吧");
		assertEquals(Arrays.asList(3), user.giftsTaken);
		assertTrue(Arrays.equals(new int[] { 1, 1, 1 }, cards(user)));
	}
}
