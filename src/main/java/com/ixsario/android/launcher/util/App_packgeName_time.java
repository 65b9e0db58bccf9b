package com.ixsario.android.launcher.util;

/**
 * A package the launcher installs and the time its install began (the name of its temporary
 * APK file).
 */
public class App_packgeName_time {
	private String packgeName;
	private long time;

	public void setPackgeName(String packgeName) {
		this.packgeName = packgeName;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
