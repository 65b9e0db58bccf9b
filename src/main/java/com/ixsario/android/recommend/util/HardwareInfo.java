/*
 * Holds the device id and MAC address in static fields and keeps them in step with the hardware
 * record kept by DatabaseUtil. setHardwareInfo loads the stored values into the fields when a
 * record exists, and otherwise stores whatever the fields hold, so the setters must run first on a
 * device with no record. updateHardwareInfo overwrites an existing record with the fields and does
 * nothing when none is stored.
 */
package com.ixsario.android.recommend.util;

import android.util.Log;

import com.ixsario.android.launcher.entity.HWInfoTable;

public class HardwareInfo {
	private static final String TAG = "HardwareInfo";
	private static String mUserId = null;	//	硬件设备的ID
	private static String mMacAddress = null; //硬件设备的MAC地址
	
	public static void setUserId(String userId) {
		mUserId = userId;
		Log.i(TAG, "mUserId=" + mUserId);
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
	
	public static void setHardwareInfo() {
		HWInfoTable localHWInfo = DatabaseUtil.getHWInfo();
		if (localHWInfo != null) {
			setUserId(localHWInfo.getHardwareId());
			setMacAddress(localHWInfo.getMacAddress());
		}
		else {
			HWInfoTable hwInfo = new HWInfoTable();
			
			hwInfo.setHardwareId(mUserId);
			hwInfo.setMacAddress(mMacAddress);
			DatabaseUtil.saveHWInfo(hwInfo);
		}
	}
	
	public static void updateHardwareInfo() {
		HWInfoTable localHWInfo = DatabaseUtil.getHWInfo();
		if (localHWInfo != null) {
			localHWInfo.setId(localHWInfo.getId());
			localHWInfo.setHardwareId(mUserId);
			localHWInfo.setMacAddress(mMacAddress);
			DatabaseUtil.saveHWInfo(localHWInfo);
		}
	}
}
