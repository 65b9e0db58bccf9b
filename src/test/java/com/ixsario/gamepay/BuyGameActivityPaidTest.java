package com.ixsario.gamepay;

import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.go;
import static com.ixsario.gamepay.BuyGameActivityTest.buyScreen;
import static com.ixsario.gamepay.BuyGameActivityTest.withCoins;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.AppDetailActivity;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class BuyGameActivityPaidTest {

	/**
	 * With coins the test gave the account the game is bought: the server takes its price and
	 * has it bought, the screen shows the new balance, and OK hands the download to the detail page.
	 */
	@Test
	public void coinsGivenByTheTestBuyTheGame() throws Exception {
		Tv tv = Tv.fresh();
		State.User mira = withCoins(50);
		tv.launch();
		buyScreen(tv, 106);
		assertTrue(tv.until(() -> tv.texts().stream().anyMatch(t -> t.endsWith(":50 coins")), 10000));
		go(tv, R.id.bottomBtn);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		String balance = tv.app.getString(R.string.account_balancetv) + "30" + tv.app.getString(R.string.xiaocongbi);
		assertTrue(tv.until(() -> tv.texts().contains(balance), 10000));
		synchronized (StandIns.state) {
			assertTrue(mira.purchased.contains(106));
			assertEquals(30, mira.userMoney);
		}
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof AppDetailActivity && downloaded("com.example.tvgames.football"), 10000));
	}

	/** Whether the box has fetched the game's package from the server. */
	private static boolean downloaded(String pkg) {
		synchronized (StandIns.state) {
			return StandIns.state.fileRequests.stream().anyMatch(f -> f.startsWith("apk/" + pkg + "-"));
		}
	}
}
