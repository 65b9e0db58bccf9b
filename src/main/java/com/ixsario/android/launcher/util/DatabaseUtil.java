/*
 * Wraps EntityUtil reads and writes for installed apps, catalog and recommendation items,
 * categories, and stored hardware and software info. Most save methods look up an existing row by
 * a key field and copy its id onto the new object before persisting, or use id 0 when there is no
 * match. This way, one persist call covers both the new and the existing case. Methods that touch
 * app and device info are synchronized on the class, so their lookup and persist do not interleave
 * with each other.
 */
package com.ixsario.android.launcher.util;

import android.util.Log;

import com.talrafen.core.jpa.EntityUtil;
import com.ixsario.android.launcher.entity.AppCatgoryItem;
import com.ixsario.android.launcher.entity.AppInfoItem;
import com.ixsario.android.launcher.entity.AppTuijian;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.entity.HWInfoTable;
import com.ixsario.android.launcher.entity.SWInfoTable;

import java.util.List;

public class DatabaseUtil {
	private static final String TAG = "DatabaseUtil";

	/**
	 * Rows are matched on packageName, so saving the same package twice reuses the first row's id.
	 */
	public synchronized static void saveUserApp(ApplicationEntity all) {
		ApplicationEntity ra = EntityUtil.querySingle(ApplicationEntity.class,
				"packageName", all.getPackageName());
		if (ra != null) {
			all.setId(ra.getId());
		} else {
			all.setId(0);
		}
		EntityUtil.persist(all);
	}

	/**
	 * Deletes every row with this package name, not just one, and returns the list of rows it
	 * removed.
	 */
	public synchronized static List<ApplicationEntity> removeUserApp(String p) {
		List<ApplicationEntity> list = EntityUtil.query(
				ApplicationEntity.class, "packageName", p);
		for (ApplicationEntity e : list)
			EntityUtil.remove(e);

		return list;
	}

	public static void saveAppInfo(AppInfoItem item) {
		AppInfoItem ra = EntityUtil.querySingle(AppInfoItem.class, "pkgName",
				item.getPkgName());
		if (ra != null) {
			item.setId(ra.getId());
		} else {
			item.setId(0);
		}
		EntityUtil.persist(item);

	}

	/**
	 * The stored row is a fresh AppTuijian built by info2tuij, and only its id is taken from any
	 * existing row with the same pkgName.
	 */
	public static void saveAppTuijian(AppInfoItem item) {
		AppTuijian ra = EntityUtil.querySingle(AppTuijian.class, "pkgName",
				item.getPkgName());
		AppTuijian tuij = info2tuij(item);
		if (ra != null) {
			tuij.setId(ra.getId());
		} else {
			tuij.setId(0);
		}
		EntityUtil.persist(tuij);

	}

	public static void removeAppInfo(AppInfoItem item) {
		// Matches on the appPacket field of ApplicationEntity, not on the package name, and
		// removes at most the single row querySingle returns.
		ApplicationEntity ra = EntityUtil.querySingle(ApplicationEntity.class,
				"appPacket", item.getAppPacket());
		if (ra != null) {
			EntityUtil.remove(ra);
		}

	}

	/**
	 * 检测应用是否在数据库存在
	 * 
	 * @param packageName
	 * @return true 在数据库存在 false数据不存在
	 */
	public static boolean queryAppInfo(String packageName) {
		boolean flag = false;
		ApplicationEntity ra = EntityUtil.querySingle(ApplicationEntity.class,
				"packageName", packageName);
		if (ra != null) {
			Log.e("检测应用在数据库中存在", "检测应用在数据库中存在");
			flag = true;
		}
		return flag;
	}

	public static void removeAllAppItemInfo() {
		// Removes all catalog rows in one call, whereas removeALlAppCat removes categories one row
		// at a time.
		List<AppInfoItem> list = EntityUtil.queryAll(AppInfoItem.class) ;
		EntityUtil.remove(list);
	}

	public static void removeTuijianApp() {
		List<AppTuijian> list = EntityUtil.queryAll(AppTuijian.class);
		EntityUtil.remove(list);
	}

	/**
	 * Copies six fields and leaves the id unset, so persisting the result on its own does not
	 * reuse any existing row.
	 */
	public static ApplicationEntity convert(AppInfoItem item) {
		ApplicationEntity app = new ApplicationEntity();
		app.setPackageName(item.getPkgName());
		app.setApp_packet(item.getAppPacket());
		app.setName(item.getApp_name());
		app.setApp_packetPath(item.getAppPacketPath());
		app.setIconPath(item.getIcon_url());
		app.setHelper_packet(item.getHelperPacket());
		return app;
	}

	public static AppInfoItem getAppInfo(String pkgName) {
		AppInfoItem rapp = EntityUtil.querySingle(AppInfoItem.class, "pkgName",
				pkgName);
		return rapp;
	}

	public static void saveAppCatgory(AppCatgoryItem item) {
		AppCatgoryItem ra = EntityUtil.querySingle(AppCatgoryItem.class, "uid",
				item.getUid());
		if (ra != null) {
			item.setId(ra.getId());
		} else {
			item.setId(0);
		}
		EntityUtil.persist(item);

	}

	public static void removeALlAppCat() {
		List<AppCatgoryItem> ra = EntityUtil.queryAll(AppCatgoryItem.class);
		for (AppCatgoryItem tmp : ra) {
			EntityUtil.remove(tmp);
		}

	}

	public static AppTuijian info2tuij(AppInfoItem item) {
		AppTuijian app = new AppTuijian();
		app.setApp_cost(item.getApp_cost());
		// app_id takes the catalog item's database id, not the recommendation row's own id, which
		// saveAppTuijian sets separately.
		app.setApp_id(item.getId());
		app.setApp_kind(item.getApp_kind());
		app.setApp_name(item.getApp_name());
		app.setApp_publish(item.getApp_publish());
		app.setApp_rating(item.getApp_rating());
		app.setApp_rating_num(item.getApp_rating_num());
		app.setAppPacket(item.getAppPacket());
		app.setAppPacketPath(item.getAppPacketPath());
		app.setAvgScore(item.getAvgScore());
		app.setClickNum(item.getClickNum());
		app.setPkgName(item.getPkgName());
		app.setIcon_url(item.getIcon_url());
		return app;
	}

	/**
	 * 保存硬件信息
	 * 
	 * @param hwInfo
	 */
	public synchronized static void saveHWInfo(HWInfoTable hwInfo) {
		// A null argument is only logged; persist is still called with it.
		if (null == hwInfo) {
			Log.e(TAG, "hwInfo is null");
		}
		Log.e(TAG, "save hardware info");
		EntityUtil.persist(hwInfo);
	}

	/**
	 * 获取存储的硬件信息
	 */
	public synchronized static HWInfoTable getHWInfo() {
		// Returns the first stored row, or null when there is none. The loop exits after one pass,
		// so any extra rows are ignored.
		List<HWInfoTable> list = EntityUtil.queryAll(HWInfoTable.class);
		HWInfoTable hwInfo = null;
		if (null != list) {
			Log.e(TAG, "list.size() = " + list.size());
			if (list.size() != 0) {
				for (HWInfoTable hw : list) {
					hwInfo = hw;
					Log.e(TAG, "hw id = " + hwInfo.getHardwareId()
							+ ", mac addr = " + hwInfo.getMacAddress());
					break;
				}
			}
		}
		return hwInfo;
	}

	/**
	 * 保存软件信息
	 * 
	 * @param swInfo
	 */
	public synchronized static void saveSWInfo(SWInfoTable swInfo) {
		if (null == swInfo) {
			Log.e(TAG, "hwInfo is null");
		}
		Log.e(TAG, "save software info");
		EntityUtil.persist(swInfo);
	}

	/**
	 * 获取存储的软件信息版本
	 */
	public synchronized static SWInfoTable getSWInfo() {
		// Same rule as getHWInfo: the first stored row or null.
		List<SWInfoTable> list = EntityUtil.queryAll(SWInfoTable.class);
		SWInfoTable swInfo = null;
		if (null != list) {
			Log.e(TAG, "list.size() = " + list.size());
			if (list.size() != 0) {
				for (SWInfoTable sw : list) {
					swInfo = sw;
					Log.e(TAG, "sw version = " + swInfo.getVersion());
					break;
				}
			}
		}
		return swInfo;
	}
}
