/*
 * Keeps two prompt flags, both false at start, behind getters and setters. The fields are
 * package-private.
 */
package com.ixsario.center.classes;

public class IsDownloadpaty {
	// 一个类用来保存用户是否被提示过下载大游戏和升级
	// 目前是说在本次下载之前是否有大游戏下载提示
	boolean downloadShowed = false;
	// 在启动程序后是否有大游戏提示
	boolean updateAppShowed = false;

	public boolean isDownloadShowed() {
		return downloadShowed;
	}

	public void setDownloadShowed(boolean downloadShowed) {
		this.downloadShowed = downloadShowed;
	}

	public boolean isUpdateAppShowed() {
		return updateAppShowed;
	}

	public void setUpdateAppShowed(boolean updateAppShowed) {
		this.updateAppShowed = updateAppShowed;
	}
}
