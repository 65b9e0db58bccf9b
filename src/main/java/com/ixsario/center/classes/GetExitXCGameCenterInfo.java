/*
 * Stores and reads one integer "flag" in the "exitxcgamecenter" preferences file. Save and read
 * use the same file name and key, so a value saved by saveExitinfo is what getExittnfo later
 * returns.
 */
package com.ixsario.center.classes;

import android.content.Context;
import android.content.SharedPreferences;

public class GetExitXCGameCenterInfo {

	private String EXITXCGAMECENTER = "exitxcgamecenter";

	/*************************************************************
	 * function：save the exit flag of xcgamecenter
	 * 
	 * @param context
	 * @param flag
	 ************************************************************/
	public void saveExitinfo(Context context, int flag) {
		SharedPreferences preferences;
		// Mode 0 is Context.MODE_PRIVATE.
		preferences = context.getSharedPreferences(EXITXCGAMECENTER, 0);// create
																		// xml
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null) {
				editor.putInt("flag", flag);
				// commit writes to disk before returning.
				editor.commit();
			}
		}
	}

	/*************************************************************
	 * function：get the exit flag of xcgamecenter
	 * 
	 * @param context
	 * @return
	 ************************************************************/
	public int getExittnfo(Context context) {
		// 创建局部
		int flag = 0;
		try {
			SharedPreferences preferences = context.getSharedPreferences(
					EXITXCGAMECENTER, 0);
			if (preferences != null) {
				// Returns 0 when no flag was ever saved, and also when reading throws, since the
				// exception is swallowed.
				flag = preferences.getInt("flag", 0);
			}
		} catch (Exception e) {
		}
		return flag;
	}
}
