package com.fensadex.utils;

/**
 * Library copy of the app's R for this package: the one resource its users read, with the same
 * name and value as in app.android.applicationxc.R.
 */
public final class R {
	public static final class drawable {
        public static final int btn_uninstall_default = 0x7f020175;
		public static final int icon96 = 0x7f02021f;
	}
}
