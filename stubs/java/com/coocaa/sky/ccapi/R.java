package com.coocaa.sky.ccapi;

/**
 * Library copy of the app's R for the TV maker's SDK package, which cannot be had here: the one
 * resource its user (center.component.RatingActivity) reads, with the same name and value as in
 * app.android.applicationxc.R.
 */
public final class R {
	public static final class layout {
		public static final int main = 0x7f030098;
	}
}
