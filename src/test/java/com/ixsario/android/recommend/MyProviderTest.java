package com.ixsario.android.recommend;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;
import stubs.StandIns;
import stubs.State;

@RunWith(RobolectricTestRunner.class)
public class MyProviderTest {

	/** Another app reads the box's account from the centre: nothing before the box registers, then the user the server made. */
	@Test
	public void otherAppsReadTheRegisteredUser() throws Exception {
		Tv tv = Tv.fresh();
		Uri uri = Uri.parse("content://com.android.appliction.myprovider");
		try (Cursor c = tv.app.getContentResolver().query(uri, null, null, null, null)) {
			assertEquals(0, c.getCount());
		}

		tv.launch();
		State.User user = StandIns.state.users.values().iterator().next();
		try (Cursor c = tv.app.getContentResolver().query(uri, null, null, null, null)) {
			c.moveToFirst();
			assertEquals(1, c.getCount());
			assertEquals(String.valueOf(user.id), c.getString(c.getColumnIndex("userId")));
			assertEquals(user.userName, c.getString(c.getColumnIndex("userName")));
			assertEquals(String.valueOf(user.serverId), c.getString(c.getColumnIndex("severId")));
			assertEquals(StandIns.state.devices.get(user.serverId).mac, c.getString(c.getColumnIndex("hardware")));
		}
	}
}
