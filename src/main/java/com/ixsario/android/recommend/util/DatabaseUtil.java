/*
 * Saves and reads a hardware record through EntityUtil; both methods are synchronized on the
 * class, so a save and a read here never run at the same time.
 */
package com.ixsario.android.recommend.util;

import android.util.Log;

import com.talrafen.core.jpa.EntityUtil;
import com.ixsario.android.launcher.entity.HWInfoTable;

import java.util.Iterator;
import java.util.List;

public class DatabaseUtil {
	private static final String TAG = "DatabaseUtil";
	public static synchronized void saveHWInfo(HWInfoTable hwInfo) {
		if (hwInfo == null) {
			Log.e(TAG, "hwInfo is null");
		}
		Log.e(TAG, "save hardware info");
		EntityUtil.persist(hwInfo);
	}

	/**
	 * Returns the first row from queryAll, or null when the query gives null or no rows; any later
	 * rows are ignored.
	 */
	public static synchronized HWInfoTable getHWInfo() {
		HWInfoTable hwInfo = null;
		List<HWInfoTable> list = EntityUtil.queryAll(HWInfoTable.class);
		if (list != null) {
			Log.e(TAG, "list.size() = " + list.size());
		} else {
			return null;
		}
		if (list.size() == 0) {
			return null;
		}
		Iterator<HWInfoTable> iterator = list.iterator();
		if (iterator.hasNext()) {
			hwInfo = iterator.next();
			Log.e(TAG, "hw id = " + hwInfo.getHardwareId() + ", mac addr = "
					+ hwInfo.getMacAddress());
		}
		return hwInfo;
	}
	
	
}
