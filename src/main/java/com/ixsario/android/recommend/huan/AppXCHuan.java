/*
 * Holds one app entry's values as private fields, filled through setters while the XML list is
 * parsed. Only appid and apppkgname can be read back through getters. The titles, versions, sizes
 * and other texts are stored without any checking or conversion.
 */
package com.ixsario.android.recommend.huan;

/**
 * An app of the TV maker's app store (huan) as its XML list gives it (SaxParseXml): its huan id,
 * package and the texts of its entry.
 */
public class AppXCHuan {
	private String title;
	private String devname;
	/**
	 * HuanApp keeps an appid of the same kind, the huan id.
	 */
	private String appid;
	private String apptype;
	private String category;
	/**
	 * downloadcnt and size are plain ints, while level and the version fields stay text exactly as
	 * set.
	 */
	private int downloadcnt;
	private String onlinetime;
	private String ver;
	private String level;
	private String attribute;
	private String md5;
	private int size;
	private String resratio;
	private String apppkgname;
	private String apkvername;
	private String apkvercode;
	private String mainactivity;
	private String versionlog;
	/**
	 * charge is the only float field, and it is stored as given with no rounding or unit change.
	 */
	private float charge;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDevname(String devname) {
		this.devname = devname;
	}

	/**
	 * One of the two values readable back from a parsed entry.
	 */
	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDownloadcnt(int downloadcnt) {
		this.downloadcnt = downloadcnt;
	}

	public void setOnlinetime(String onlinetime) {
		this.onlinetime = onlinetime;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setResratio(String resratio) {
		this.resratio = resratio;
	}

	/**
	 * The package name is the other readable value. The version, activity and log texts have
	 * setters only.
	 */
	public String getApppkgname() {
		return apppkgname;
	}

	public void setApppkgname(String apppkgname) {
		this.apppkgname = apppkgname;
	}

	public void setApkvername(String apkvername) {
		this.apkvername = apkvername;
	}

	public void setApkvercode(String apkvercode) {
		this.apkvercode = apkvercode;
	}

	public void setMainactivity(String mainactivity) {
		this.mainactivity = mainactivity;
	}

	public void setVersionlog(String versionlog) {
		this.versionlog = versionlog;
	}

	public void setCharge(float charge) {
		this.charge = charge;
	}
}
