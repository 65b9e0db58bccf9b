/*
 * Holds one app's display name, package name, icon path and pinyin string, all set by the
 * constructor but public.
 */
package com.ixsario.center.classes;

public class XCAppInfo {
	public String name;
	/**
	 * app包名
	 */
	public String packageName;
	/**
	 * 图标存储路径
	 */
	public String iconPath;
	
	public String pinyin;
	
	public XCAppInfo(String name, String packageName, String iconPath, String pinyin) {
		this.name = name;
		this.packageName = packageName;
		this.iconPath = iconPath;
		this.pinyin = pinyin;
	}
}
