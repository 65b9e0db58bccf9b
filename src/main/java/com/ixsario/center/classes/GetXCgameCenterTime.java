/*
 * Saves and reads one long "time" value in the private "xcgamecenter" preferences file through two
 * static methods sharing the same file name and key.
 */
package com.ixsario.center.classes;

import android.content.Context;
import android.content.SharedPreferences;

public class GetXCgameCenterTime {

	private static String XCGAMECENTERTIME = "xcgamecenter";

	public static void saveTime(Context context, long time) {
		SharedPreferences preferences = context.getSharedPreferences(XCGAMECENTERTIME, 0);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null) {
				editor.putLong("time", time);
				// commit writes to disk before returning.
				editor.commit();
			}
		}
	}

	/*************************************************************
	 * function：get the info of xcgamecenter time
	 * 
	 * @param context
	 * @return
	 ************************************************************/
	public static long getTime(Context context) {
		long time = 0;
		try {
			SharedPreferences preferences = context.getSharedPreferences(
					XCGAMECENTERTIME, 0);// create xml
			if (preferences != null) {
				// Returns 0 when nothing was saved or when reading throws.
				time = preferences.getLong("time", 0);
			}
		} catch (Exception e) {
		}
		return time;
	}
}
