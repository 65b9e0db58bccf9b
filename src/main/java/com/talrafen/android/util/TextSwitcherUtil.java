package com.talrafen.android.util;

import android.app.Activity;
import android.widget.TextSwitcher;

/**
 * Sets up the TextSwitchers of a screen.
 */
public class TextSwitcherUtil {

	/**
	 * The animation resource (e.g. android.R.anim.fade_in) with which the next text of the
	 * screen's TextSwitcher with that id comes in.
	 */
	public static void setInAnimation(Activity activity, int switcherId, int animation) {
		TextSwitcher switcher = (TextSwitcher) activity.findViewById(switcherId);
		switcher.setInAnimation(activity, animation);
	}
}
