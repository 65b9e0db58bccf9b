package com.ixsario.gamepay;

import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.accountOnThisBox;
import static com.ixsario.android.recommend.MyAccountRechargWayActivityTest.go;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.android.recommend.MyAccountRechargWayActivity;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class BuyGameActivityTest {

	/** Too few coins for a priced game: the buy screen offers a recharge and opens the recharge screen; nothing is bought. */
	@Test
	public void tooFewCoinsLeadToARecharge() throws Exception {
		Tv tv = Tv.fresh();
		State.User mira = withCoins(5);
		tv.launch();
		buyScreen(tv, 107);
		String recharge = tv.app.getString(R.string.go_charge);
		assertTrue(tv.until(() -> tv.texts().contains(recharge), 10000));
		go(tv, R.id.bottomBtn);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof MyAccountRechargWayActivity, 5000));
		synchronized (StandIns.state) {
			assertTrue(mira.purchased.isEmpty());
			assertEquals(5, mira.userMoney);
		}
	}

	/** An account with these coins on this box. */
	static State.User withCoins(int coins) throws Exception {
		State.User mira = accountOnThisBox("Mira");
		synchronized (StandIns.state) {
			mira.userMoney = coins;
		}
		return mira;
	}

	/** The game's detail page, as the shop opens it, and its price button pressed. */
	static void buyScreen(Tv tv, int appId) {
		tv.start(new Intent(tv.app, AppDetailActivity.class).putExtra("AppId", appId));
		assertTrue(tv.until(() -> ((Button) tv.top().findViewById(R.id.btnDownload)).getText().length() > 0, 20000));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.until(() -> tv.top() instanceof BuyGameActivity, 5000));
	}
}
