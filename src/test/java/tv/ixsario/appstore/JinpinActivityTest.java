package tv.ixsario.appstore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;
import tv.ixsario.util.http.ImageUtil;

@RunWith(RobolectricTestRunner.class)
public class JinpinActivityTest {

	/**
	 * The older store's app list: the server's categories fill the left column and its apps the
	 * grid with their icons; choosing a category shows that category's apps only.
	 */
	@Test
	public void categoriesAndAppsComeFromTheServer() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		tv.start(new Intent(tv.app, JinpinActivity.class).putExtra("key", "allapp"));
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Puzzle") && tv.texts().contains("Hero Legend"), 20000));
		// Each icon fetched from the server is kept in the image cache.
		File icons = new File(ImageUtil.localCachePath + ImageUtil.IMAGE_DIR);
		assertTrue(tv.until(() -> icons.list() != null && icons.list().length > 0, 10000));
		// All, Action, Puzzle, Sports.
		for (int i = 0; i < 3; i++) {
			tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains("Football Storm"), 20000));
		assertFalse(tv.texts().toString(), tv.texts().contains("Hero Legend"));
	}
}
