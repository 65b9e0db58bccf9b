/*
 * Reads and writes int settings by key, falling back to the caller's default when a key is absent.
 */
package com.fensadex.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Int settings kept in the application's default shared preferences.
 */
public class ConfigUtils {

	public static int getIntConfig(Context context, String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
	}

	public static void setIntConfig(Context context, String key, int value) {
		// commit writes to storage before returning.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}
}
