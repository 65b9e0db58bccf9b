package com.ixsario.android.recommend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MyMoreFeatDetailActivityTest {

	/** From the home screen to the "more" tab (its tiles: help, devices, events, terms, about). */
	static void openMoreTab(Tv tv) {
		tv.key(KeyEvent.KEYCODE_DPAD_UP);
		for (int i = 0; i < 4; i++) {
			tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.until(() -> tv.texts().contains("Terms of service"), 10000);
	}

	/** The screen drawn, as the TV shows it (the calendar lays out its days when it draws). */
	static void draw(Tv tv) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
		for (View root : tv.windows()) {
			root.draw(canvas);
		}
	}

	static Map<String, Object> notice(int id, String title, String content, int daysAgo) {
		Map<String, Object> n = new LinkedHashMap<String, Object>();
		n.put("id", id);
		n.put("title", title);
		n.put("content", content);
		n.put("smallPic", "notice/" + id + "_small.png");
		n.put("bigPic", "notice/" + id + ".png");
		n.put("daysAgo", daysAgo);
		n.put("priority", 1);
		n.put("type", 1);
		return n;
	}

	/** The events page shows today's notice from the server, and a day chosen on the calendar shows that day's. */
	@Test
	public void eventsShowTheNoticesOfTheDayChosen() throws Exception {
		Tv tv = Tv.fresh();
		// A week away in the same month: a week back from the 8th on, else a week on.
		final int week = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 7 ? 7 : -7;
		synchronized (StandIns.state) {
			List<Object> notices = new ArrayList<Object>();
			notices.add(notice(7, "Spring Cup", "Race for the cup all day.", 0));
			notices.add(notice(8, "Chess Night", "Chess players meet online.", week));
			StandIns.state.data.put("notices", notices);
		}
		tv.launch();
		openMoreTab(tv);
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(),
				tv.until(() -> tv.top() instanceof MyMoreFeatDetailActivity && tv.texts().contains("Spring Cup"), 15000));
		assertTrue(tv.texts().contains("Race for the cup all day."));
		assertFalse(tv.texts().contains("Chess Night"));

		draw(tv);
		tv.key(week > 0 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.texts().toString(), tv.texts().contains("Chess Night") && tv.texts().contains("Chess players meet online."));
		assertFalse(tv.texts().contains("Spring Cup"));
	}
}
