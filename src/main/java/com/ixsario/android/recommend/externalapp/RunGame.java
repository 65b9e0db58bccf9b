/*
 * Starts an activity for the app chosen in XcWidgetOpt, reading the package name, app id and
 * Context from its static fields, so XcWidgetOpt.RunXCgamecenter must set them first. If
 * com.ixsario.android.recommend is installed, it fires RECOMMEND_ACTION; otherwise it fires the
 * XCGamecenter action. Both intents carry the same two extras.
 */
package com.ixsario.android.recommend.externalapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;

import java.util.List;

public class RunGame {
	private final String XCgamecenter_path = LauncherApplication.PATH_TEMP
			+ "/XCgamecenter.apk";

	public static void installXCgamecenter() {

		if (isInstalled(XcWidgetOpt.ct, "com.ixsario.android.recommend")) {
			Log.e("recommend", "recommend");
			Intent it = new Intent("com.ixsario.launcher.RECOMMEND_ACTION");
			Log.e("Pakagename", XcWidgetOpt.PackageName + "");
			Log.e("AppId=", XcWidgetOpt.AppId + "");
			it.putExtra("Pakagename", XcWidgetOpt.PackageName);
			it.putExtra("AppId", XcWidgetOpt.AppId);
			XcWidgetOpt.ct.startActivity(it);

		} else {
			Log.e(".XCGamecenter", "XCGamecenter");
			Intent it = new Intent("com.ixsario.XCGamecenter");
			it.putExtra("Pakagename", XcWidgetOpt.PackageName);
			it.putExtra("AppId", XcWidgetOpt.AppId);
			XcWidgetOpt.ct.startActivity(it);

		}

	}

	/** 判断指定包名的应用是否已安装 */
	public static boolean isInstalled(Context ct, String packagename) {

		boolean resultCode = false;
		// Scans the installed packages with flags 0 and stops at the first exact name match; an
		// empty list or no match returns false.
		List<PackageInfo> pinfo = ct.getPackageManager()
				.getInstalledPackages(0);
		for (PackageInfo pInfo : pinfo) {
			if (pInfo.packageName.equals(packagename)) {
				resultCode = true;
				break;
			} else {
				resultCode = false;

			}
		}
		return resultCode;

	}

}
