package tv.ixsario.appstore;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	int n;
	void shot(Tv tv, String what) throws Exception {
		tv.screenshot(new File("/tmp/h18-s" + (n++) + ".png"));
		android.view.View f = tv.top().getCurrentFocus();
		System.out.println("STEP " + what + " " + tv.top().getClass().getSimpleName() + " focus=" + (f == null ? null : f.getClass().getSimpleName() + "/" + (f.getId() == -1 ? "" : tv.app.getResources().getResourceEntryName(f.getId()))) + " " + tv.texts());
	}

	@Test
	public void typedLettersNarrowTheResults() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		LauncherApplication.SERVER_ID = GlobalConsts.SERVER_ID;
		tv.start(new Intent(tv.app, SearchActivity.class));
		tv.pass(3000);
		shot(tv, "start");
		String[] keys = System.getProperty("h18keys", "UP,CENTER,CENTER,RIGHT,CENTER,DOWN,CENTER").split(",");
		for (String k : keys) {
			tv.key(KeyEvent.keyCodeFromString("KEYCODE_" + (k.equals("UP") || k.equals("DOWN") || k.equals("LEFT") || k.equals("RIGHT") || k.equals("CENTER") ? "DPAD_" + k : k)));
			tv.pass(2500);
			shot(tv, k);
		}
	}
}
