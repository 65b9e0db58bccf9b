package com.ixsario.android.recommend.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

	/**
	 * The older store's detail page asks the server for the app it is given (by id or by package
	 * name) and shows its name, version and size.
	 */
	@Test
	public void showsTheAppFromTheServer() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		tv.start(new Intent(tv.app, AppDetailActivity.class).putExtra("appId", 105));
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Hero Legend"), 20000));
		assertTrue(tv.texts().toString(), tv.texts().contains("3.1.0") && tv.texts().contains("Sample Game Studio"));
		// Its price, 30 hundredths, shows as the download button shows it.
		assertEquals("0.3 yuan", ((TextView) tv.top().findViewById(R.id.app_cost)).getText().toString());
		tv.key(KeyEvent.KEYCODE_BACK);

		tv.start(new Intent(tv.app, AppDetailActivity.class).putExtra("pkgname", "com.example.tvgames.blocks"));
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Block Drop"), 20000));
		assertTrue(tv.texts().toString(), tv.texts().contains("1.0") && !tv.texts().contains("Hero Legend"));
	}
}
