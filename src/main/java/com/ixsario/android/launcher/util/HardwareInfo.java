/*
 * Keeps the user id and MAC address in static fields and syncs them with the single hardware-info
 * record from DatabaseUtil. setHardwareInfo creates that record from the fields when none exists,
 * or else loads the fields from it, and updateHardwareInfo writes the current fields back.
 */
package com.ixsario.android.launcher.util;

import android.util.Log;

import com.ixsario.android.launcher.entity.HWInfoTable;

public class HardwareInfo {
	private final static String TAG = "HardwareInfo";
	private static String mUserId = null;
	private static String mMacAddress = null;
	
	public static void setUserId(String serial) {
		mUserId = serial;
	}
	
	public static String getUserId() {
		return mUserId;
	}

	public static void setMacAddress(String macAddress) {
		mMacAddress = macAddress;
		Log.i(TAG, "mMacAddress=" + mMacAddress);
	}
	
	public static String getMacAddress() {
		return mMacAddress;
	}
	
	/**
	 * Call the setters first on a first run, since a missing record is saved from whatever the
	 * fields hold then, nulls included.
	 */
	public static void setHardwareInfo() {
		HWInfoTable hwInfo = DatabaseUtil.getHWInfo();
		if (hwInfo == null) {
			hwInfo = new HWInfoTable();
			hwInfo.setHardwareId(mUserId);
			hwInfo.setMacAddress(mMacAddress);

			DatabaseUtil.saveHWInfo(hwInfo);
		} else {
			setUserId(hwInfo.getHardwareId());
			setMacAddress(hwInfo.getMacAddress());
		}
	}
	
	public static void updateHardwareInfo() {
		HWInfoTable hwInfo = DatabaseUtil.getHWInfo();
		
		if (hwInfo != null) {
			hwInfo.setId(hwInfo.getId());
			hwInfo.setHardwareId(mUserId);
			hwInfo.setMacAddress(mMacAddress);
			
			DatabaseUtil.saveHWInfo(hwInfo);
		}
	}
}
