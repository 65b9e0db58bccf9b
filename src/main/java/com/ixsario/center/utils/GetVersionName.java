/*
 * Reads and writes one version string under the key "name" in the "versionname" shared
 * preferences. The preferences are either this app's own or those of another installed package,
 * reached through createPackageContext. getVersionName returns null when the package, the file or
 * the key is missing.
 */
package com.ixsario.center.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class GetVersionName {
	private String VERSIONNAME = "versionname";

	public String getVersionName(Context context, boolean mY) {
		String name = null;
		SharedPreferences preferences = null;
		if (mY) {
			preferences = context.getSharedPreferences(VERSIONNAME,
					Context.MODE_PRIVATE);

		} else {

			try {
				// When the other package is not installed, preferences stays null and the method
				// returns null.
				Context mOtherContex = context.createPackageContext(
						"app.android.applicationxc",
						Context.MODE_WORLD_WRITEABLE);
				preferences = mOtherContex.getSharedPreferences(VERSIONNAME,
						Context.MODE_PRIVATE);

			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();

			}
		}
		if (preferences != null) {
			try {
				name = preferences.getString("name", null);
			} catch (Exception e) {

			}
		}
		return name;
	}

	public void saveVersionName(Context mcontext, String versionS) {

		// commit writes the value synchronously before the method returns.
		SharedPreferences preferences = mcontext.getSharedPreferences(
				VERSIONNAME, Context.MODE_PRIVATE);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null) {
				editor.putString("name", versionS);
				editor.commit();
			}
		}
	}
}
