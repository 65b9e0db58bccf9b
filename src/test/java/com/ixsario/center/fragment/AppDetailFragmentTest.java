package com.ixsario.center.fragment;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixsario.android.recommend.AppDetailActivity;

import app.android.applicationxc.R;
import harness.Tv;
import stubs.Backend;
import stubs.StandIns;
import stubs.StaticFiles;

@RunWith(RobolectricTestRunner.class)
public class AppDetailFragmentTest {

	/** The game the open detail page was asked for, from the server's data; null while no detail page is open. */
	public static Map<String, Object> shownGame(Tv tv) {
		if (!(tv.top() instanceof AppDetailActivity)) {
			return null;
		}
		int id = tv.top().getIntent().getIntExtra("AppId", 0);
		synchronized (StandIns.state) {
			for (Map<String, Object> g : Backend.list(StandIns.state.data.get("games"))) {
				if (Backend.num(g.get("id")) == id) {
					return g;
				}
			}
		}
		return null;
	}

	/** Waits for the open detail page to show its game, then checks its name, version, the size of the package the server holds for it and the button for its price. */
	public static void assertShowsItsGame(Tv tv) throws Exception {
		tv.until(() -> shownGame(tv) != null && tv.texts().contains(tv.app.getString(R.string.gameName) + shownGame(tv).get("name")), 20000);
		Map<String, Object> game = shownGame(tv);
		assertTrue(String.valueOf(tv.top()), game != null);
		List<String> texts = tv.texts();
		long size = StaticFiles.apk(game).length();
		long price = Backend.num(game.get("price"));
		String button = (Backend.num(game.get("status")) & 8) != 0 ? tv.app.getString(R.string.time_download)
				: price != 0 ? price + tv.app.getString(R.string.xiaocongbi) : tv.app.getString(R.string.appdetail_download);
		assertTrue(texts.toString(), texts.contains(tv.app.getString(R.string.gameName) + game.get("name")));
		assertTrue(texts.toString(), texts.contains(Backend.str(game.get("versionName"))));
		assertTrue(texts.toString(), texts.contains("+" + size / 1024 + "KB"));
		assertTrue(texts.toString(), texts.contains(button));
	}

	/** OK on a game tile of the home screen opens that game's detail page with what the server holds for it. */
	@Test
	public void homeTileOpensItsGamesDetail() throws Exception {
		Tv tv = Tv.fresh();
		tv.launch();
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertShowsItsGame(tv);
	}
}
