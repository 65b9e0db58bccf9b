package com.fensadex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * Facts about installed packages.
 */
public class DeviceUtilsLite {

	/**
	 * The version code of the installed package that info describes; throws when it is not
	 * installed.
	 */
	public static int getAppVersionCode(Context context, ApplicationInfo info)
			throws NameNotFoundException {
		return context.getPackageManager().getPackageInfo(info.packageName, 0).versionCode;
	}
}
