/*
 * Returns ActivityManager's list of running app processes; the platform returns null rather than
 * an empty list when none are found.
 */
package com.ixsario.center.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class GetRuningAppProcessInfo {

	public static List<ActivityManager.RunningAppProcessInfo> getProcess(Context context) {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// get a list of currently running app processes
		List<ActivityManager.RunningAppProcessInfo> mProcList = am.getRunningAppProcesses();
		return mProcList;
	}
}
