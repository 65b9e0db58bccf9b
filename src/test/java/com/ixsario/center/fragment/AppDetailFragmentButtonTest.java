package com.ixsario.center.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.android.recommend.HandleHelpActivityTest;

import app.android.applicationxc.R;
import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class AppDetailFragmentButtonTest {

	/** The detail page as the program opens it for an intent; returns the text of its download button. */
	static String button(Tv tv, Intent intent) {
		tv.start(intent.setClass(tv.app, AppDetailActivity.class));
		tv.until(() -> ((Button) tv.top().findViewById(R.id.btnDownload)).getText().length() > 0, 20000);
		return ((Button) tv.top().findViewById(R.id.btnDownload)).getText().toString();
	}

	/** The button fits the game's state: free and not installed downloads, priced and unpaid shows the price (by id or by package), free for a limited time says so, installed starts the game (or its controller help first); each page shows its own game's size. */
	@Test
	public void buttonFitsTheGamesState() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		PackageInfo racer = new PackageInfo();
		racer.packageName = "com.example.tvgames.racing";
		ShadowPackageManager pm = shadowOf(tv.app.getPackageManager());
		pm.installPackage(racer);
		ComponentName main = new ComponentName(racer.packageName, racer.packageName + ".MainActivity");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);

		assertEquals(tv.app.getString(R.string.appdetail_download), button(tv, new Intent().putExtra("AppId", 102)));
		AppDetailFragmentTest.assertShowsItsGame(tv);
		assertEquals("30" + tv.app.getString(R.string.xiaocongbi), button(tv, new Intent().putExtra("AppId", 105)));
		AppDetailFragmentTest.assertShowsItsGame(tv);
		assertEquals("20" + tv.app.getString(R.string.xiaocongbi),
				button(tv, new Intent().putExtra("pkgname", "com.example.tvgames.football").putExtra("dsf", true)));
		assertEquals(tv.app.getString(R.string.time_download), button(tv, new Intent().putExtra("AppId", 109)));
		assertEquals(tv.app.getString(R.string.runGame), button(tv, new Intent().putExtra("AppId", 101)));

		// Start runs the game, or first the help for its controller when the box's controller fits it.
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.until(() -> !tv.outside.isEmpty() || tv.top() instanceof HandleHelpActivityTest, 10000);
		assertEquals(racer.packageName, tv.outside.isEmpty() ? tv.top().getIntent().getStringExtra("pkgName")
				: tv.outside.get(tv.outside.size() - 1).getComponent().getPackageName());
	}
}
