package com.ixsario.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;

import harness.Tv;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	static int picture(HelpActivity help) {
		return ((BitmapDrawable) help.findViewById(R.id.about_help_space).getBackground()).getBitmap().getPixel(0, 0);
	}

	/**
	 * The launcher's help opens on its first tab with its picture and the box's driver version
	 * (from the controller daemon); another tab shows its title and picture; back closes it.
	 */
	@Test
	public void tabsShowTheirPageAndBackCloses() throws Exception {
		Tv tv = Tv.fresh();
		StandIns.daemon.driver = "DRV07.30" + "00000000";
		tv.launch();
		HelpActivity help = (HelpActivity) tv.start(new Intent(tv.app, HelpActivity.class));
		TextView title = (TextView) help.findViewById(R.id.help_title);
		assertEquals(tv.app.getString(R.string.about_drag_new), title.getText().toString());
		int first = picture(help);
		String version = tv.app.getString(R.string.no_version) + "/DRV07.30";
		assertTrue(tv.texts().toString(), tv.until(() -> tv.texts().contains(version), 5000));

		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(tv.app.getString(R.string.str_xiezai_app), title.getText().toString());
		assertTrue(help.findViewById(R.id.help_btn02).isSelected());
		assertFalse(help.findViewById(R.id.help_btn01).isSelected());
		assertNotEquals(first, picture(help));

		tv.key(KeyEvent.KEYCODE_BACK);
		assertTrue(tv.top() instanceof TvLauncherActivity);
	}
}
