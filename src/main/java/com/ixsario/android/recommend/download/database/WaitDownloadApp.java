/*
 * Holds one app waiting to be downloaded, as a plain record with public fields plus getters and
 * setters. XCDataUtils fills it from cursor rows and copies it back into ContentValues.
 */
package com.ixsario.android.recommend.download.database;

public class WaitDownloadApp {
	public int appid;
	public String icon_path;
	public String appPkgName;
	public String appPacketPath;
	public String cfg_path;
	public String app_packet;
    public String version;
    public int appSize;
    public String appName;
    public String helperPacket;
    public String apkUri;
    /**
     * The only field with a non-default initial value, so an app built with the no-arg constructor
     * and never filled from a row has an empty local path instead of null.
     */
    public String localpath="";
	public WaitDownloadApp(){
		
	}
	/**
	 * In this argument order apkUri comes before helperPacket, unlike the field order, so passing
	 * those two strings swapped is not caught by the compiler.
	 */
	public WaitDownloadApp(int appid, String icon_path, String appPkgName,
			String appPacketPath, String cfg_path, String app_packet,
			String version, int appSize, String appName,
			String apkUri,String helperPacket,String localpath) {
		this.appid = appid;
		this.icon_path = icon_path;
		this.appPkgName = appPkgName;
		this.appPacketPath = appPacketPath;
		this.cfg_path = cfg_path;
		this.app_packet = app_packet;
		this.version = version;
		this.appSize = appSize;
		this.appName=appName;
		this.helperPacket=helperPacket;
		this.apkUri=apkUri;
		this.localpath=localpath;
	}
	
	public String getLocalpath() {
		return localpath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getIcon_path() {
		return icon_path;
	}

	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}

	public String getAppPkgName() {
		return appPkgName;
	}

	public void setAppPkgName(String appPkgName) {
		this.appPkgName = appPkgName;
	}

	/**
	 * appPacketPath is stored in the app_name column and appName in app_name_cn, as XCDataUtils
	 * maps them in both directions.
	 */
	public String getAppPacketPath() {
		return appPacketPath;
	}

	public void setAppPacketPath(String appPacketPath) {
		this.appPacketPath = appPacketPath;
	}

	public String getCfg_path() {
		return cfg_path;
	}

	public void setCfg_path(String cfg_path) {
		this.cfg_path = cfg_path;
	}

	public String getApp_packet() {
		return app_packet;
	}

	public void setApp_packet(String app_packet) {
		this.app_packet = app_packet;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getAppSize() {
		return appSize;
	}

	public void setAppSize(int appSize) {
		this.appSize = appSize;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getHelperPacket() {
		return helperPacket;
	}

	public void setHelperPacket(String helperPacket) {
		this.helperPacket = helperPacket;
	}

	public String getApkUri() {
		return apkUri;
	}

	public void setApkUri(String apkUri) {
		this.apkUri = apkUri;
	}
	
}
