/*
 * Turns the XC_ACTION broadcast into a start of whichever activity handles
 * PACKAGE_START_TVLAUNCHER. The package name comes from apk_pkg, otherwise from RECOMMEND,
 * otherwise it stays empty.
 */
package com.ixsario.android.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class XCReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Any exception, a null action included, is only printed.
		try {
			System.out.println("XCReceiver");
			String pkgname="";
			if (intent.getAction().equals(
					"com.ixsario.android.gamecenter.XC_ACTION")) {
				Log.i("XCReceiver", "XC_ACTION");
				if(intent.hasExtra("apk_pkg")){
					pkgname = intent.getStringExtra("apk_pkg");
				}else if(intent.hasExtra("RECOMMEND")){
					pkgname = intent.getStringExtra("RECOMMEND");
				}
				start_recommend(ctx,pkgname);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void start_recommend(Context ctx,String pkgname){
		Intent for_intent = new Intent("com.ixsario.launcher.PACKAGE_START_TVLAUNCHER");
		if (pkgname != null && pkgname.length() > 0) {
			for_intent.putExtra("apk_pkg", pkgname.trim());
		}
		// NEW_TASK is needed because a receiver's context is not an activity.
		for_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(for_intent);
	}
}
