/*
 * Holds one app's id, package name and version string as public fields with plain getters and
 * setters; no checks or defaults apply beyond Java's zero and null.
 */
package com.ixsario.android.launcher.update.app;

public class AppVersionInfo {

	/** appid */
	public int appid;

	/** 包名 */
	public String pkgname;

	/** 版本号 */
	public String version;


	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
