package com.ixsario.center.classes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixsario.android.recommend.TvLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class ConnBroadcastReceiverTest {

	/** The system reports the network lost: the centre says so; reported back, the notice goes. */
	@Test
	public void aLostNetworkIsShownAndItsReturnClearsIt() throws Exception {
		Tv tv = Tv.fresh();
		TvLauncherActivity home = tv.launch();
		ConnectivityManager cm = (ConnectivityManager) tv.app.getSystemService(Context.CONNECTIVITY_SERVICE);

		shadowOf(cm).setActiveNetworkInfo(null);
		tv.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		tv.settle();
		assertTrue(tv.texts().toString(), tv.texts().contains("The network is disconnected."));
		assertFalse(home.Isnotnet);

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, true));
		tv.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		tv.settle();
		assertFalse(tv.texts().contains("The network is disconnected."));
		assertTrue(home.Isnotnet);
	}
}
