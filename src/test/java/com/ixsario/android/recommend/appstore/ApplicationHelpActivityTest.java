package com.ixsario.android.recommend.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ViewFlipper;

import com.ixsario.android.recommend.LauncherApplication;

import app.android.applicationxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class ApplicationHelpActivityTest {

	/**
	 * Before a game starts, its help pictures (in the launcher's game helper folder) show; a game
	 * without any goes straight on to the start.
	 */
	@Test
	public void helpPicturesShowBeforeTheGame() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		helpPictures(1);
		LauncherApplication.startActivity(tv.top(), "com.example.tvgames.legend", "Hero Legend");
		tv.settle();
		assertTrue(tv.top() instanceof ApplicationHelpActivity);
		assertTrue(tv.texts().toString(), tv.texts().contains("Hero Legend") && tv.texts().contains("Start the game"));
		View picture = ((ViewFlipper) tv.top().findViewById(R.id.flipper)).getCurrentView();
		assertTrue(picture != null && picture.isShown());

		LauncherApplication.startActivity(tv.top(), "com.example.tvgames.blocks", "Block Drop");
		tv.settle();
		assertEquals("com.example.tvgames.blocks", LauncherApplication.enterGame_PkgName);
		assertFalse(tv.texts().toString(), tv.texts().contains("Block Drop"));
	}

	/** Puts this many help pictures in Hero Legend's game helper folder. */
	static void helpPictures(int count) throws Exception {
		File dir = new File(LauncherApplication.PATH_LAUNCHER_SDCARD + "__game_helper/com.example.tvgames.legend/");
		dir.mkdirs();
		for (int i = 1; i <= count; i++) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, "help" + i + ".jpg"))) {
				Bitmap image = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
				image.eraseColor(0xFF3080C0);
				image.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
	}
}
