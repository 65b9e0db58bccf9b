package com.ixsario.android.recommend;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.entity.UserInfoTable;

import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	/** The box's account (registered at the start) as the older account screens pass it on. */
	static UserInfoTable account() {
		synchronized (StandIns.state) {
			State.User user = StandIns.state.users.values().iterator().next();
			UserInfoTable table = new UserInfoTable();
			table.setUsername(user.userName);
			table.setUserID(String.valueOf(user.id));
			return table;
		}
	}

	/** The older account page shows the server's name, coins and money of the account it is given. */
	@Test
	public void showsTheAccountFromTheServer() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		synchronized (StandIns.state) {
			StandIns.state.users.values().iterator().next().userMoney = 1250;
		}
		UserInfoTable table = account();
		tv.start(new Intent(tv.app, UserInfoActivity.class).putExtra("To_UserInfoActivity", table));
		String coins = "1250" + tv.app.getString(R.string.userinfo_xc_coin);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains(table.getUsername())
				&& tv.texts().contains(coins) && tv.texts().contains("12.5"), 10000));
	}
}
