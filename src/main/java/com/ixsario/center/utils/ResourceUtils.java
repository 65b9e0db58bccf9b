package com.ixsario.center.utils;

import android.content.Context;

import com.fensadex.devlib.base.BaseLandActivity;

/**
 * Gives the program's strings to code that holds no Context (fragments built before they are
 * attached, loaders, helpers). init must run first, which
 * BaseLandActivity does in onCreate.
 */
public class ResourceUtils {

	private static Context context;

	/**
	 * Keeps the application context of the screen, so no Activity is held after it ends.
	 */
	public static void init(BaseLandActivity activity) {
		context = activity.getApplicationContext();
	}

	public static String getString(int resId) {
		return context.getResources().getString(resId);
	}
}
