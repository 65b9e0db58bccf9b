/*
 * Reads and writes the keypad style as an integer setting through ConfigUtils, which returns 1
 * when none is stored.
 */
package com.ixsario.center.xc;

import android.content.Context;

import com.fensadex.utils.ConfigUtils;

public class Config {

	private static final String KEY_KEYPAD_STYLE = "key_keypad_style";

	public static int getKeypadStyle(Context context) {
		return ConfigUtils.getIntConfig(context, KEY_KEYPAD_STYLE, 1);
	}

	public static void setKeypadStyle(Context context, int value) {
		ConfigUtils.setIntConfig(context, KEY_KEYPAD_STYLE, value);
	}

}
