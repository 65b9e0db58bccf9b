/*
 * Static helpers that copy app, download, video-download, controller and log records between model
 * objects and a content provider, addressed as XCDataProvider.CONTENT_URI with a numeric id
 * appended. Methods that share an id use the same column names: 1 for purchased apps, 2 for the
 * app-name search mapping, 3, 31, 32 and 33 for app downloads, 8, 41 and 43 for video download
 * parts, 9 and 10 for controller data, 34 and 35 for usage and crash logs. Writers build a
 * ContentValues per object and call insert, update or delete. Readers walk a cursor from
 * moveToFirst until isAfterLast, copy columns by name into new objects, and close the cursor when
 * done. Beyond the provider, the shared state is GlobalConsts.search_all, GlobalConsts.ifWiteToDB,
 * GlobalConsts.pausedPkgs and one SharedPreferences flag.
 */
package com.ixsario.center.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.inner.XCAppDataLite;
import com.ixsario.api.pojo.inner.XCHandleHelpers;
import com.ixsario.api.pojo.inner.XCHands;
import com.ixsario.api.pojo.inner.XCSoftwareItem;
import com.ixsario.center.classes.DownloadInfo;
import com.ixsario.center.classes.DownloadVideoInfo;
import com.ixsario.center.classes.XCAppInfoPaused;
import com.ixsario.center.logger.ApplicationUsage;
import com.ixsario.center.logger.Exceptionage;
import com.ixsario.center.utils.XCAppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no fields and only static methods, so callers use it without an instance and each call goes
 * straight to the content resolver of the Context passed in.
 */
public class XCDataUtils {

	/**
	 * 同步用户已购买应用（包括状态和大小），拿到数据库中去
	 * 
	 * @param context
	 * @param list
	 */
	public static void syncUserApps(Context context,
			List<XCSoftwareItem> list) {
		// A null list writes nothing; an empty list also writes nothing, since the loop never
		// runs.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Log.e("syncUserApps i",i+"");

				XCSoftwareItem item = list.get(i);
				// A fresh ContentValues per item keeps one item's optional columns from leaking
				// into the next row.
				ContentValues cv = new ContentValues();
				cv.put("_id", item.id);
				cv.put("name", item.name);
				Log.e("item.name",item.name+"");

				cv.put("pkgName", item.pkgName);
				cv.put("icon", item.icon);
				cv.put("activity_id", item.activityId);
				cv.put("handle", item.handle);
				cv.put("percent", item.percent);
				cv.put("price", item.price);
				cv.put("status", item.status);
				cv.put("application", item.application);
				cv.put("boutique_pic", item.boutiquePic);
				cv.put("version_code", item.versionCode);
				cv.put("version_num", item.versionNum);
				Log.e("syncUserApps helpConfigFile",item.helpConfigFile+"");
				// The four optional text columns are left out of the values when null rather than
				// stored as null, so the insert only carries the ones the item actually has.
				if (item.helpConfigFile != null) {
					cv.put("helpConfigFile",
							item.helpConfigFile);
				}
				Log.e("syncUserApps configurationFile",item.configurationFile+"");

				if (item.configurationFile != null) {
					cv.put("configurationFile",
							item.configurationFile);
				}

				if (item.helperPacketUrl != null) {
					cv.put("helperPacketUrl",
							item.helperPacketUrl);
				}

				if (item.handleUsages != null) {
					cv.put("handleUsages", item.handleUsages);
				}
				// A null context still walks the list but inserts nothing.
				if (context != null) {
					Log.e("item.name","put");
					context.getContentResolver().insert(
							ContentUris.withAppendedId(
									XCDataProvider.CONTENT_URI, 1), cv);
				}
			}
		}
	}

	/**
	 * 同步用户已购买应用（包括状态和大小），拿到数据库中去
	 * 
	 * @param context
	 * @param item
	 */
	public static void syncUserApps(Context context,
			XCSoftwareItem item) {
		// Same row layout as the list overload for one item, except that helpConfigFile is never
		// put here.
		if (item != null) {
			ContentValues cv = new ContentValues();
			cv.put("_id", item.id);
			cv.put("name", item.name);
			cv.put("pkgName", item.pkgName);
			cv.put("icon", item.icon);
			cv.put("activity_id", item.activityId);
			cv.put("handle", item.handle);
			cv.put("percent", item.percent);
			cv.put("price", item.price);
			cv.put("status", item.status);
			cv.put("application", item.application);
			cv.put("boutique_pic", item.boutiquePic);
			cv.put("version_code", item.versionCode);
			cv.put("version_num", item.versionNum);
			if (item.configurationFile != null) {
				cv.put("configurationFile",
						item.configurationFile);
			}
			if (item.helperPacketUrl != null) {
				cv.put("helperPacketUrl",
						item.helperPacketUrl);
			}
			if (item.handleUsages != null) {

				cv.put("handleUsages",
						item.handleUsages);
			}
			if (context != null) {
				context.getContentResolver().insert(
						ContentUris.withAppendedId(
								XCDataProvider.CONTENT_URI, 1), cv);
			}
		}
	}

	/**
	 * 更新数据库中XCSoftwareItem
	 * 
	 * @param context
	 * @param item
	 */
	public static void upDateUserApp(Context context, XCSoftwareItem item) {
		// Neither context nor item is checked, so a null for either throws instead of being
		// skipped.
		ContentValues cv = new ContentValues();
		cv.put("_id", item.id);
		cv.put("name", item.name);
		cv.put("pkgName", item.pkgName);
		cv.put("icon", item.icon);
		cv.put("activity_id", item.activityId);
		cv.put("handle", item.handle);
		cv.put("percent", item.percent);
		cv.put("price", item.price);
		cv.put("status", item.status);
		cv.put("boutique_pic", item.boutiquePic);
		cv.put("version_code", item.versionCode);
		cv.put("version_num", item.versionNum);
		cv.put("application", item.application);
		// Unlike the sync methods, these three text columns and fileSize are put even when null,
		// so a null field in the item overwrites the stored value with null; helpConfigFile isn't
		// in the values and keeps its stored value.
		cv.put("configurationFile", item.configurationFile);
		cv.put("helperPacketUrl", item.helperPacketUrl);
		cv.put("fileSize", item.fileSize);
		cv.put("handleUsages", item.handleUsages);
		// Rows are matched by pkgName, so every stored row with that package is updated; the _id
		// put above is written into those rows too.
		context.getContentResolver().update(
				ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 1), cv,
				"pkgName=?",
				new String[] { item.pkgName });
	}
	
	/**
	 * 获取用户已购买的单个应用
	 * @param context
	 * @param pkgName
	 * @return
	 */
	public static XCSoftwareItem getUserApp(Context context,
			String pkgName) {
		Cursor c = null;
		try {
			// Reads the whole purchased-app set with no selection and filters by package in Java
			// below, so the cost grows with the number of stored apps.
			c = context
					.getContentResolver()
					.query(ContentUris.withAppendedId(
							XCDataProvider.CONTENT_URI, 1), null, null,
							null, null);
			Log.e("获取用户已购买的单个应用 c", c + "");

			if (c != null) {
				// On an empty cursor moveToFirst leaves it after the last row, so the loop is
				// skipped and the method returns null.
				c.moveToFirst();
				List<XCSoftwareItem> list = new ArrayList<XCSoftwareItem>();
				try {
					while (!c.isAfterLast()) {
						XCSoftwareItem item = new XCSoftwareItem();
						item.id = c.getInt(c
								.getColumnIndex("_id"));
						item.name = c
								.getString(c
										.getColumnIndex("name"));
						item.pkgName = c
								.getString(c
										.getColumnIndex("pkgName"));
						item.icon = c
								.getString(c
										.getColumnIndex("icon"));
						item.activityId = c
								.getInt(c
										.getColumnIndex("activity_id"));
						item.application = c
								.getString(c
										.getColumnIndex("application"));
						item.handle = c.getInt(c
								.getColumnIndex("handle"));
						item.percent = c
								.getInt(c
										.getColumnIndex("percent"));
						item.price = c.getInt(c
								.getColumnIndex("price"));
						item.status = c.getInt(c
								.getColumnIndex("status"));
						item.boutiquePic = c
								.getString(c
										.getColumnIndex("boutique_pic"));
						item.versionCode = c
								.getInt(c
										.getColumnIndex("version_code"));
						item.versionNum = c
								.getString(c
										.getColumnIndex("version_num"));
						item.fileSize = c
								  .getString(c
										.getColumnIndex("fileSize"));
						item.configurationFile = c
								  .getString(c
										.getColumnIndex("configurationFile"));
						item.helpConfigFile = c
								.getString(c
										.getColumnIndex("helpConfigFile"));
						item.handleUsages = c
								.getString(c
										.getColumnIndex("handleUsages"));

						list.add(item);
						c.moveToNext();
					}
					// Returns the first row, in cursor order, whose pkgName equals the argument;
					// later duplicates are never seen.
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							// A stored row with a null pkgName throws here; the inner catch
							// swallows it and the method falls through to return null, even if a
							// later row would have matched.
							if(list.get(i).pkgName.equals(pkgName)){
								Log.e("getUserAp","item.name"+list.get(i).name);
								Log.e("getUserAp","itme.item.helpConfigFile=="+list.get(i).helpConfigFile);
								Log.e("getUserAp","itme.handleUsages=="+list.get(i).handleUsages);
								Log.e("getUserAp","itme=="+list.get(i).pkgName);

								return list.get(i);
							}
							
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs after the early return above as well, so the cursor is closed on every path
			// where it was opened.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return null;
	}
	
	
	/**
	 * 同一用户已购买的应用添加一条数据
	 * @param context
	 * @param item
	 */
	public static void syncUserAppsDetail(Context context,
			XCSoftwareItem item) {
		Cursor c = null;
		boolean flag = false;
		// The item must not be null; its pkgName is read before anything else.
		String pkgName = item.pkgName;
		try {
			c = context
					.getContentResolver()
					.query(ContentUris.withAppendedId(
							XCDataProvider.CONTENT_URI, 1), null, null,
							null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		List<XCSoftwareItem> list = null;
		// If the query threw or returned null, list stays null, the flag stays false and the item
		// is inserted without a duplicate check.
		if (c != null) {
			try {
				c.moveToFirst();
				list = new ArrayList<XCSoftwareItem>();
				while (!c.isAfterLast()) {
					XCSoftwareItem item1 = new XCSoftwareItem();
					item1.pkgName = c
							.getString(c
									.getColumnIndex("pkgName"));
					list.add(item1);
					c.moveToNext();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		// Marks a duplicate when any stored pkgName equals the item's; a null pkgName in the item
		// never matches, so such an item is always inserted.
		if (list != null && list.size() > 0) {
			for (XCSoftwareItem item2 : list) {
				if (item2.pkgName != null && item2.pkgName.equals(pkgName)) {
					flag = true;
				}
			}
		}
		// Inserts every column, nulls included, and only when no stored row already has this
		// package.
		if (!flag) {
			ContentValues cv = new ContentValues();
			cv.put("_id", item.id);
			cv.put("name", item.name);
			cv.put("pkgName", item.pkgName);
			cv.put("icon", item.icon);
			cv.put("activity_id", item.activityId);
			cv.put("handle", item.handle);
			cv.put("percent", item.percent);
			cv.put("price", item.price);
			cv.put("status", item.status);
			cv.put("boutique_pic", item.boutiquePic);
			cv.put("version_code", item.versionCode);
			cv.put("version_num", item.versionNum);
			cv.put("application", item.application);
			cv.put("configurationFile",
					item.configurationFile);
			cv.put("helperPacketUrl",
					item.helperPacketUrl);
			cv.put("helpConfigFile",
					item.helpConfigFile);
			cv.put("fileSize", item.fileSize);
			cv.put("handleUsages", item.handleUsages);
			context.getContentResolver().insert(
					ContentUris.withAppendedId(
							XCDataProvider.CONTENT_URI, 1), cv);
		}
		
	}

	/**
	 * 同步应用名 映射表，拿到数据库中去
	 * 获取所有应用名，在GlobalConsts中缓存一份用于应用的搜索
	 */
	public static void syncAppNameMapping(Context context,
			List<XCAppDataLite> list) {
		if (list != null) {
			try {
				// The list object itself is stored, so later changes to it by the caller show up
				// in the search cache.
				GlobalConsts.search_all = list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set before the inserts and cleared after the last one, so other code can read it as
			// "mapping writes in progress".
			GlobalConsts.ifWiteToDB = true;
			for (int i = 0; i < list.size(); i++) {
				XCAppDataLite item = list.get(i);
				ContentValues cv = new ContentValues();
				cv.put("_id", item.id);
				cv.put("name", item.name);
				cv.put("pkgName", item.pkgName);
				cv.put("icon", item.icon);
				cv.put("cableKey", item.cableKey);
				if (context != null) {
					context.getContentResolver().insert(
							ContentUris.withAppendedId(
									XCDataProvider.CONTENT_URI, 2), cv);
					Log.i("search", "写入数据库： " + i + "   "
							+ System.currentTimeMillis());
				}
				// Only the last index resets the flag and records success; with an empty list the
				// loop never runs, so the flag stays true and the preference is not written.
				if (i == list.size() - 1) {
					GlobalConsts.ifWiteToDB = false;
					// The preference goes through the launcher activity instance rather than the
					// context argument, so that instance must exist when the last item is written,
					// even if context is null.
					SharedPreferences sp = TvLauncherActivity.getInstance()
							.getSharedPreferences("update_simple_app_list",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("last_save_success", true);
					editor.commit();
				}
			}
		}
	}

	/**
	 * 获取所有已购买应用
	 * 
	 * @param context
	 * @param orderBy
	 * @return
	 */
	public static List<XCSoftwareItem> getUserApps(Context context,
			String orderBy) {
		Cursor c = null;
		try {
			if (context != null) {
				// orderBy is handed to the provider as the sort order; null leaves the order to
				// the provider.
				c = context
						.getContentResolver()
						.query(ContentUris.withAppendedId(
								XCDataProvider.CONTENT_URI, 1), null, null,
								null, orderBy);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Result is null when context is null or the query fails, an empty list when there are no
		// rows, and a partial list if reading a row throws, since the list is created before the
		// loop.
		List<XCSoftwareItem> list = null;
		if (c != null) {
			try {
				c.moveToFirst();
				list = new ArrayList<XCSoftwareItem>();
				while (!c.isAfterLast()) {
					XCSoftwareItem item = new XCSoftwareItem();
					item.id = c.getInt(c
							.getColumnIndex("_id"));
					item.name = c.getString(c
							.getColumnIndex("name"));
					item.pkgName = c
							.getString(c
									.getColumnIndex("pkgName"));
					item.icon = c.getString(c
							.getColumnIndex("icon"));
					item.activityId = c
							.getInt(c
									.getColumnIndex("activity_id"));
					item.application = c
							.getString(c
									.getColumnIndex("application"));
					item.handle = c.getInt(c
							.getColumnIndex("handle"));
					item.percent = c.getInt(c
							.getColumnIndex("percent"));
					item.price = c.getInt(c
							.getColumnIndex("price"));
					item.status = c.getInt(c
							.getColumnIndex("status"));
					item.boutiquePic = c
							.getString(c
									.getColumnIndex("boutique_pic"));
					item.versionCode = c
							.getInt(c
									.getColumnIndex("version_code"));
					item.versionNum = c
							.getString(c
									.getColumnIndex("version_num"));
					item.fileSize = c
							.getString(c
									.getColumnIndex("fileSize"));
					item.configurationFile = c
							.getString(c
									.getColumnIndex("configurationFile"));
					item.helpConfigFile = c
							.getString(c
									.getColumnIndex("helpConfigFile"));
					item.handleUsages = c
							.getString(c
									.getColumnIndex("handleUsages"));
					list.add(item);
					c.moveToNext();
				}
				// The finally block still closes the cursor after this return.
				return list;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return list;
	}

	/**
	 * 获取所有已购买应用(带本地状态)
	 * 
	 * @param context
	 * @param order
	 * @return
	 */
	public static List<XCSoftwareItemLocal> getUserAppsLocal(
			Context context, String order) {
		Log.e("判断用户已购买数据表", "getUserAppsLocal");

		// Reuses getUserApps, so a null result there yields null here rather than an empty list.
		List<XCSoftwareItem> items = getUserApps(context, order);

		List<XCSoftwareItemLocal> itemlist = null;
		if (items != null) {
			itemlist = new ArrayList<XCSoftwareItemLocal>();

			for (int j = 0; j < items.size(); j++) {
				XCSoftwareItemLocal itemlocal = XCSoftwareItemLocal
						.fromParent(items.get(j));
				// Each copy gets a localStatus computed from the package name and the stored
				// versionCode, which the app utils compare with the device.
				itemlocal.localStatus = XCAppUtils.getAppStatus(
						context, itemlocal.pkgName,
						itemlocal.versionCode);
				itemlist.add(itemlocal);
			}
			Log.e("判断用户已购买数据表", "list" + itemlist.size());
		}
		Log.e("判断用户已购买数据表", "getUserAppsLocal1");

		return itemlist;
	}

	/**
	 * 从数据库中查询搜索关键字
	 * 
	 * @param context
	 * @param value
	 * @return
	 */
	public static List<XCAppDataLite> getSearchApps(Context context,
			String value) {
		// The input is lowercased before matching, so the stored cableKey values are searched as
		// lowercase; a null value throws here.
		value = value.toLowerCase();
		String keyword = "";
		String[] keyStr = new String[value.length()];
		// Builds one LIKE clause per character, all joined by and, so a row matches when its
		// cableKey contains every typed character anywhere, in any order. For "ab" this gives
		// "(cableKey like '%a%') and(cableKey like '%b%') and" before trimming; single quotes are
		// doubled so they stay inside the literal.
		for (int i = 0; i < value.length(); i++) {
			keyStr[i] = value.substring(i, i + 1);
			keyword += "(cableKey like '%"
					+ keyStr[i].replace("'", "''") + "%') and";

		}
		// Drops the trailing "and" from the last clause, leaving "(cableKey like '%a%')
		// and(cableKey like '%b%') " for "ab"; an empty value leaves keyword empty, so the query
		// carries an empty selection.
		if (keyword.length() > 2) {
			keyword = keyword.substring(0, keyword.length() - 3);
		}

		Cursor c = null;
		if (context != null) {
			// The built string is the whole selection and no arguments are passed.
			c = context
					.getContentResolver()
					.query(ContentUris.withAppendedId(
							XCDataProvider.CONTENT_URI, 2), null, keyword,
							null, null);
		}

		List<XCAppDataLite> list = null;
		if (c != null) {
			try {
				c.moveToFirst();
				list = new ArrayList<XCAppDataLite>();
				while (!c.isAfterLast()) {
					XCAppDataLite item = new XCAppDataLite();
					item.id = c.getInt(c
							.getColumnIndex("_id"));
					item.icon = c.getString(c
							.getColumnIndex("icon"));
					item.name = c.getString(c
							.getColumnIndex("name"));
					item.pkgName = c
							.getString(c
									.getColumnIndex("pkgName"));
					// Only the part of the stored key before the first comma is kept on the
					// returned item; a null column value makes setCableKey throw, and the catch
					// then returns the rows read so far.
					setCableKey(
							item,
							c.getString(c
									.getColumnIndex("cableKey")));
					list.add(item);
					c.moveToNext();
				}
				return list;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return list;
	}

	/**
	 * 获取所有应用(用于搜索)
	 * 
	 * @param context
	 * @return
	 */
	public static List<XCAppDataLite> getSearchAllApps(Context context) {
		// Same row mapping as getSearchApps without a selection; returns null when context is
		// null.
		Cursor c = null;
		if (context != null) {
			c = context
					.getContentResolver()
					.query(ContentUris.withAppendedId(
							XCDataProvider.CONTENT_URI, 2), null, null,
							null, null);
		}
		List<XCAppDataLite> list = null;
		if (c != null) {
			try {
				c.moveToFirst();
				list = new ArrayList<XCAppDataLite>();
				while (!c.isAfterLast()) {
					XCAppDataLite item = new XCAppDataLite();
					item.id = c.getInt(c
							.getColumnIndex("_id"));
					item.icon = c.getString(c
							.getColumnIndex("icon"));
					item.name = c.getString(c
							.getColumnIndex("name"));
					item.pkgName = c
							.getString(c
									.getColumnIndex("pkgName"));

					setCableKey(
							item,
							c.getString(c
									.getColumnIndex("cableKey")));
					list.add(item);
					c.moveToNext();
				}
				return list;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return list;
	}

	/**
	 * Keeps the text before the first comma, so "abc,xyz" becomes "abc" and a key without a comma
	 * is kept whole; key must not be null.
	 */
	private static void setCableKey(XCAppDataLite item, String key) {
		if(key.contains(",")){
			item.cableKey = key.substring(0,
					key.indexOf(","));
		}else{
			item.cableKey = key;
		}
	}

	/*********** 下载表 ***********/
	public static boolean hasDownloadInfo(Context context, String pkgName) {
		Cursor c = null;
		String sRet = null;

		if (context != null) {
			try {
				c = context
						.getContentResolver()
						.query(ContentUris.withAppendedId(
								XCDataProvider.CONTENT_URI, 31), null,pkgName, null,null);
				
				// The package name is passed as the selection string itself, and the answer is
				// read from an isHasDownloadInfo column of the first row; a null cursor or an
				// empty result throws and is caught, leaving sRet null.
				c.moveToFirst();
				sRet = c.getString(c.getColumnIndex("isHasDownloadInfo"));
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}

			// Only the exact text "TRUE" gives true; null, "FALSE" or any other value gives false.
			return "TRUE".equals(sRet) ? true : false;
		}
		// sRet is still null here, so a null context always gives false.
		return "FALSE".equals(sRet) ? true : false;
	}
	
	/*********** videoDowload 下载表 ***********/
	public static boolean hasDownloadVideoInfo(Context context, String videoName) {
		Cursor c = null;
		String sRet = null;

		if (context != null) {
			try {
				c = context
						.getContentResolver()
						.query(ContentUris.withAppendedId(
								XCDataProvider.CONTENT_URI, 41), null,videoName, null,null);
				
				// Same pattern as hasDownloadInfo, with the video name as the selection and id 41.
				c.moveToFirst();
				sRet = c.getString(c.getColumnIndex("isHasDownloadInfo"));
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}

			return "TRUE".equals(sRet) ? true : false;
		}
		return "FALSE".equals(sRet) ? true : false;
	}

	/**
	 * 在下载表中删除数据
	 * 
	 * @param context
	 * @param pkgName
	 */
	public static void deleteDownloadInfo(Context context,
			String pkgName) {

		if (context != null) {
			try {
				Log.e("删除数据库",pkgName+"");
				// Deletes every download row for the package; any exception from the provider is
				// printed and dropped.
				context.getContentResolver().delete(
						ContentUris.withAppendedId(
								XCDataProvider.CONTENT_URI, 3),
						"pkgName=?",
						new String[] { pkgName });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在下载表中删除数据
	 * 
	 * @param context
	 * @param videoName
	 */
	public static void deleteDownloadVideoInfo(Context context,
			String videoName) {

		if (context != null) {
			// Unlike deleteDownloadInfo, exceptions from the provider are not caught here and
			// reach the caller.
			context.getContentResolver().delete(
					ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 8),
					"videoName=?",
					new String[] { videoName });
		}
	}
	
	/**
	 * 向DownloadInfo数据库中插入下载应用的数据
	 * 
	 * @param context
	 * @param info
	 * @param isPaused
	 *            是否暂停
	 */
	public static void saveDownloadInfoApp(Context context,
			DownloadInfo info, int isPaused) {
		if (info != null) {
			ContentValues cv = new ContentValues();
			Log.e("插入数据", "pkgName"+info.pkgName);
			Log.e("插入数据", "filesize"+info.filesize);
			Log.e("插入数据", "compeleteSize"+info.compeleteSize);
			cv.put("pkgName", info.pkgName);
			cv.put("filesize", info.filesize);
			cv.put("url", info.url);
			// The paused flag is stored as the int given, without checking its range.
			cv.put("paused", isPaused);
			cv.put("compeleteSize",
					info.compeleteSize);
			if (context != null) {
				context.getContentResolver().insert(
						ContentUris.withAppendedId(
								XCDataProvider.CONTENT_URI, 3), cv);
			}
		}
	}
	
	/**
	 * 向DownVideoInfo数据库中插入下载视频的数据
	 * 
	 * @param context
	 * @param list
	 */
	public static void saveDownVideoInfos(Context context,
			List<DownloadVideoInfo> list) {
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				// Stores one row per download part, keyed by videoName plus thread_id, with the
				// part's byte range and progress.
				ContentValues cv = new ContentValues();
				cv.put("videoName",
						list.get(i).videoName);
				cv.put("thread_id",
						list.get(i).threadId);
				cv.put("start_pos",
						list.get(i).startPos);
				cv.put("end_pos",
						list.get(i).endPos);
				cv.put("compelete_size",
						list.get(i).compeleteSize);
				cv.put("url", list.get(i).url);
				if (context != null) {
					Log.e("saveDownVideoInfos","saveDownVideoInfos");
					context.getContentResolver()
							.insert(ContentUris.withAppendedId(
									XCDataProvider.CONTENT_URI, 8), cv);
				}
			}
		}
	}
	
	/**
	 * 修改DownloadInfo数据库中数据
	 * 
	 * @param context
	 * @param pkgName
	 * @param compeleteSize
	 */
	public static void updataDownloadInfo(Context context,
			String pkgName, int compeleteSize) {
		ContentValues cv = new ContentValues();
		// Only progress changes; the other columns of the package's rows are untouched.
		cv.put("compeleteSize", compeleteSize);
		if (context != null) {
			context.getContentResolver().update(
					ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 3),
					cv, "pkgName=?",
					new String[] { pkgName });
		}
	}
	
	/**
	 * 修改DownVideoInfo数据库中数据
	 * 
	 * @param context
	 * @param videoName
	 * @param threadId
	 * @param compeleteSize
	 */
	public static void updataDownloadvideoInfo(Context context,
			String videoName, int threadId, int compeleteSize) {
		ContentValues cv = new ContentValues();
		cv.put("compelete_size", compeleteSize);
		if (context != null) {
			// Matches one part by video name and thread id; the int id is passed as its decimal
			// text, e.g. 2 becomes "2".
			context.getContentResolver()
					.update(ContentUris.withAppendedId(
							XCDataProvider.CONTENT_URI, 8),
							cv,
							"videoName=? and thread_id=?",
							new String[] { videoName, threadId + "" });
		}
	}

	/**
	 * 查询数据
	 * 
	 * @param context
	 * @param pkgName
	 * @return
	 */
	public static DownloadInfo getDownloadInfos(Context context,
			String pkgName) {
		Cursor c = null;
		DownloadInfo item = null;
		if (context != null) {
			// A null context skips the query and the method returns null.
			c = context
					.getContentResolver()
					.query(ContentUris.withAppendedId(
							XCDataProvider.CONTENT_URI, 3), null,
							"pkgName=?",
							new String[] { pkgName }, null);
		}
		if (c != null) {
			try {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					// A new object is made for each row before the pkgName check, so rows without
					// a package still replace item; if every row has a null pkgName the result is
					// an empty DownloadInfo rather than null.
					item = new DownloadInfo();
					String _pkgName = c
							.getString(c
									.getColumnIndex("pkgName"));
					if (_pkgName != null) {
						item.pkgName = _pkgName;
						item.filesize = c.getInt(c
								.getColumnIndex("filesize"));
						item.url = c.getString(c
								.getColumnIndex("url"));
						item.compeleteSize = c
								.getInt(c
										.getColumnIndex("compeleteSize"));
						Log.e("删除数据", "item.compeleteSize"+item.compeleteSize);
						Log.e("删除数据", "item.pkgName"+item.pkgName);


						// Stops at the first row with a package name; later rows for the same
						// package are ignored.
						break;
					}
					c.moveToNext();
				}
				return item;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return item;
	}
	
	/**
	 * 查询数据 DownVideoInfo
	 * 
	 * @param context
	 * @param videoName
	 * @return
	 */
	public static List<DownloadVideoInfo> getDownloadVideoInfos(
			Context context, String videoName) {
		// Never returns null: a null context, no rows or a read error all give an empty or partial
		// list.
		List<DownloadVideoInfo> list = new ArrayList<DownloadVideoInfo>();
		Cursor c = null;
		if (context != null) {
			c = context
					.getContentResolver()
					.query(ContentUris.withAppendedId(
							XCDataProvider.CONTENT_URI, 8),
							null,
							"videoName=?",
							new String[] { videoName }, null);
		}
		if (c != null) {
			try {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					DownloadVideoInfo item = new DownloadVideoInfo();
					item.videoName = c
							.getString(c
									.getColumnIndex("videoName"));
					item.threadId = c
							.getInt(c
									.getColumnIndex("thread_id"));
					item.startPos = c
							.getInt(c
									.getColumnIndex("start_pos"));
					item.endPos = c
							.getInt(c
									.getColumnIndex("end_pos"));
					item.compeleteSize = c
							.getInt(c
									.getColumnIndex("compelete_size"));
					item.url = c
							.getString(c
									.getColumnIndex("url"));
					list.add(item);
					c.moveToNext();
				}
				return list;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return list;
	}
	
	/**
	 * 查询正在下载表中的数据
	 * 
	 * @param context
	 * @return
	 */
	public static List<String> getDownloadingPackages(Context context) {
		List<String> items = new ArrayList<String>();
		Cursor c = null;
		if (context != null) {
			// Reads pkgName from every row the provider returns for id 32; the list may contain
			// null entries for rows without a package.
			c = context.getContentResolver().query(
					ContentUris.withAppendedId(
							XCDataProvider.CONTENT_URI, 32), null, null,
							null, null);
		}
		if (c != null) {
			try {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					String pkgName = c.getString(c
							.getColumnIndex("pkgName"));
					
					items.add(pkgName);
					c.moveToNext();
				}
				return items;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return items;
	}
	
	/******************* 应用表 ****************/
	/**
	 * 设置appcation
	 * 
	 * @param context
	 * @param pkgName
	 * @param application
	 */
	public static void setUserApplication(Context context, String pkgName,
			String application) {
		ContentValues cv = new ContentValues();
		cv.put("application", application);
		if (context != null) {
			// pkgName is passed as the whole selection string with no arguments, not as a
			// pkgName=? value.
			context.getContentResolver().update(
					ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 1),
					cv, pkgName, null);
		}
	}

	/**
	 * 获得appcation
	 * 
	 * @param context
	 * @param pkgName
	 * @return
	 */
	public static String getUserApplication(Context context,
			String pkgName) {
		Cursor c = null;
		String url = "";
		if (context != null) {
			// Like setUserApplication, the package name is the raw selection, here against id 11.
			c = context
					.getContentResolver()
					.query(ContentUris.withAppendedId(
							XCDataProvider.CONTENT_URI, 11), null, pkgName,
							null, null);
		}

		if (c != null) {
			try {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					// Each row overwrites url, so the value from the last row is returned; with no
					// rows the result is the empty string.
					url = c.getString(c
							.getColumnIndex("application"));
					c.moveToNext();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return url;
	}

	/**
	 * 修改下载视频分割出的文件数据库中的暂停状态
	 * 
	 * @param context
	 * @param videoName
	 * @param isPaused
	 */
	public static void setDownloadvideoPauseStatus(Context context,
			String videoName, boolean isPaused) {
		ContentValues cv = new ContentValues();
		Log.e("pauseDownload paused=",isPaused+"");
                                                
		// The boolean is stored as 1 or 0 on every part row of the video through id 43.
		cv.put("paused", isPaused? 1 : 0);
		if (context != null) {
			context.getContentResolver().update(
					ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 43),
					cv, "videoName=?",
					new String[] { videoName });
		}
	}

	/***************** DownloadPausedStatus ******************/
	/**
	 * 设置下载的暂停的应用状态
	 * 
	 * @param context
	 * @param pkgName
	 * @param isPaused
	 */
	public static void setDownloadPauseStatus(Context context,
			String pkgName, int isPaused) {
		ContentValues cv = new ContentValues();
		cv.put("paused", isPaused);
		if (context != null) {
			// Updates only the paused column for the package's rows through id 33; other download
			// columns keep their values.
			context.getContentResolver().update(
					ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 33),
					cv,
					"pkgName=?",
					new String[] { pkgName });
		}
	}

	/**
	 * 获取下载应用暂停的状态(单个)
	 * 
	 * @param context
	 * @param pkgName
	 * @return
	 */
	public static XCAppInfoPaused getDownloadPauseStatus(Context context,
			String pkgName) {
		Cursor c = null;
		// Created up front, so callers always get an object; with no matching row its fields keep
		// their defaults.
		XCAppInfoPaused appinfo = new XCAppInfoPaused();
		if (context != null) {
			c = context
					.getContentResolver()
					.query(ContentUris.withAppendedId(
							XCDataProvider.CONTENT_URI, 33), null,
							"pkgName=?", new String[] { pkgName }, null);
		}
		Log.e("c start",c != null ? c +"" : "c is null");
		if (c != null) {
			try {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					String pgg = c
							.getString(c
									.getColumnIndex("pkgName"));
					// Each matching row overwrites the fields, so with several rows for the
					// package the last one wins.
					if (pgg != null && pgg.equals(pkgName)) {
						int paused = c
								.getInt(c
										.getColumnIndex("paused"));
						appinfo.setComplete_size(c.getInt(c
								.getColumnIndex("compeleteSize")));
						appinfo.setFile_size(c.getInt(c
								.getColumnIndex("filesize")));
						appinfo.setPaused(paused);
					}
					c.moveToNext();
				}
				return appinfo;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return appinfo;
	}

	/**
	 * 获取下载暂停应用信息
	 * 
	 * @param context
	 * @param flag
	 * @return
	 */
	public static HashMap<String, XCAppInfoPaused> getDownloadPausePkg(
			Context context, boolean flag) {
		Cursor c = null;
		// Only a true flag resets and refills GlobalConsts.pausedPkgs; with false the existing
		// list is left as it was.
		if (flag) {
			GlobalConsts.pausedPkgs = new ArrayList<String>();
		}
		HashMap<String, XCAppInfoPaused> map = null;
		try {
			map = new HashMap<String, XCAppInfoPaused>();
			if (context != null) {
				c = context.getContentResolver().query(
						ContentUris.withAppendedId(
								XCDataProvider.CONTENT_URI, 33), null, null,
						null, null);
			}
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					XCAppInfoPaused appinfo = new XCAppInfoPaused();
					String pgg = c
							.getString(c
									.getColumnIndex("pkgName"));
					if (pgg != null) {
						if (flag) {
							GlobalConsts.pausedPkgs.add(pgg);
						}
						int paused = c
								.getInt(c
										.getColumnIndex("paused"));
						appinfo.setComplete_size(c.getInt(c
								.getColumnIndex("compeleteSize")));
						appinfo.setFile_size(c.getInt(c
								.getColumnIndex("filesize")));
						appinfo.setPaused(paused);
						// Keyed by package, so a later row for the same package replaces the
						// earlier entry, while pausedPkgs gets one entry per row, duplicates
						// included.
						map.put(pgg, appinfo);
					}
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return map;
	}

	/***************** HandleHelpers **************/
	/**
	 * 插入数据
	 * 
	 * @param context
	 * @param list
	 */
	public static void syncDevicesHelpers(Context context,
			List<XCHandleHelpers> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				XCHandleHelpers item = list.get(i);
				ContentValues cv = new ContentValues();
				// Each helper row keeps its own _id and the handleId it belongs to, which
				// getHandleHples filters on.
				cv.put("_id", item.id);
				cv.put("name", item.name);
				cv.put("picture", item.picture);
				cv.put("handleId",
						item.handleId);
				cv.put("overlayPicture",
						item.overlayPicture);
				if (context != null) {
					context.getContentResolver().insert(
							ContentUris.withAppendedId(
									XCDataProvider.CONTENT_URI, 9), cv);
				}
			}
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param context
	 * @param list
	 */
	public static void syncDevices(Context context, List<XCHands> list) {
		Log.e("syncDevices","syncDevices");

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				XCHands item = list.get(i);
				ContentValues cv = new ContentValues();
				// Every field of each item goes into a row through id 10; getHandlers reads the
				// same columns back.
				cv.put("_id", item.id);
				cv.put("name", item.name);
				cv.put("feel", item.feel);
				cv.put("feelSupport", item.feelSupport);
				cv.put("bigPic", item.bigPic);
				cv.put("sort", item.sort);
				cv.put("price", item.price);
				cv.put("mouseSupport", item.mouseSupport);
				cv.put("introduce", item.introduce);
				cv.put("type", item.type);
				cv.put("keySupport", item.keySupport);
				cv.put("smallPic", item.smallPic);
				if (context != null) {
					context.getContentResolver().insert(
							ContentUris.withAppendedId(
									XCDataProvider.CONTENT_URI, 10), cv);
				}
			}
		}
	}

	/**
	 * 获取handlehpler数据
	 * 
	 * @param context
	 * @param id
	 * @return
	 */
	public static List<XCHandleHelpers> getHandleHples(Context context,
			int id) {
		Cursor c = null;
		List<XCHandleHelpers> list = null;
		try {
			// The int is concatenated into the selection, so id 5 gives "(handleId=5)"; no
			// selection arguments are used.
			String where = "(handleId="+id+")";
			if (context != null) {
				c = context
						.getContentResolver()
						.query(ContentUris.withAppendedId(
								XCDataProvider.CONTENT_URI, 9), null,
								where, null, null);
			}
			// A null context leaves c null, so the method returns null rather than an empty list.
			if (c != null) {
				c.moveToFirst();
				list = new ArrayList<XCHandleHelpers>();
				while (!c.isAfterLast()) {
					XCHandleHelpers item = new XCHandleHelpers();
					item.id = c.getInt(c
							.getColumnIndex("_id"));
					item.name = c.getString(c
							.getColumnIndex("name"));
					item.picture = c.getString(c
							.getColumnIndex("picture"));
					item.overlayPicture = c.getString(c
							.getColumnIndex("overlayPicture"));
					item.handleId = c
							.getInt(c
									.getColumnIndex("handleId"));
					list.add(item);
					c.moveToNext();
				}
				return list;
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * 获取handles数据
	 * 
	 * @param context
	 * @return
	 */
	public static List<XCHands> getHandlers(Context context) {
		Cursor c = null;
		Log.e("getHandlers","getHandlers");
		List<XCHands> list = null;
		try {
			if (context != null) {
				// No selection is passed, so the result covers every row the provider returns for
				// id 10.
				c = context.getContentResolver().query(
						ContentUris.withAppendedId(
								XCDataProvider.CONTENT_URI, 10), null, null,
						null, null);
			}
			if (c != null) {
				c.moveToFirst();
				list = new ArrayList<XCHands>();
				while (!c.isAfterLast()) {
					Log.e("ArrayList", "ArrayList");
					XCHands item = new XCHands();
					item.id = c.getInt(c
							.getColumnIndex("_id"));
					item.name = c.getString(c
							.getColumnIndex("name"));
					item.smallPic = c.getString(c
							.getColumnIndex("smallPic"));
					item.feel = c.getInt(c
							.getColumnIndex("feel"));
					item.feelSupport = c.getInt(c
							.getColumnIndex("feelSupport"));
					item.sort = c.getInt(c
							.getColumnIndex("sort"));
					item.price = c.getInt(c
							.getColumnIndex("price"));
					item.mouseSupport = c.getInt(c
							.getColumnIndex("mouseSupport"));
					item.type = c.getInt(c
							.getColumnIndex("type"));
					item.keySupport = c.getInt(c
							.getColumnIndex("keySupport"));
					item.bigPic = c.getString(c
							.getColumnIndex("bigPic"));
					item.introduce = c.getString(c
							.getColumnIndex("introduce"));
					list.add(item);
					c.moveToNext();
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return list;
	}

	/****************** Loggers 应用的使用 **********/
	/**
	 * 获取应用使用的数据
	 * @param context
	 * @return
	 */
	public static List<ApplicationUsage> getLoggers(Context context) {
		Cursor c = null;
		
		Log.i("getLoggers", "getLoggers");
	
		List<ApplicationUsage> list = null;
		try {
	    	if (context != null) {
				// The selection _id > 0 with argument "0" asks for rows with a positive _id.
				c = context
						.getContentResolver()
						.query(ContentUris.withAppendedId(
								XCDataProvider.CONTENT_URI, 34), null, " _id > ?", new String[]{"0"}, null);
			}
			if (c != null) {
				c.moveToFirst();
				list = new ArrayList<ApplicationUsage>();
				while (!c.isAfterLast()) {
					ApplicationUsage item = new ApplicationUsage();
		    		item.id = c.getInt(
		    				c.getColumnIndex("_id"));
		    		item.boxId = c.getInt(
		    				c.getColumnIndex("boxId"));
		    		item.userId = c.getInt(
		    				c.getColumnIndex("userId"));
		    		item.pkgName = c.getString(
		    				c.getColumnIndex("pkgName"));
		    		item.entryTime = c.getLong(
		    				c.getColumnIndex("entryTime"));
		    		item.quitTime = c.getLong(
		    				c.getColumnIndex("quitTime"));
		    		item.subType = c.getInt(
		    				c.getColumnIndex("subType"));
		    		
					list.add(item);
					c.moveToNext();
				}
				return list;
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		
		return list;
	}
	
	/**
	 * 通过进入时间获得应用使用情况
	 *
	 * @param context
	 * @param enter_time
	 * @return
	 */
	public static ApplicationUsage getLogger_by_enter_time(Context context, long enter_time) {
		Cursor c = null;
		
		Log.i("getLogger_by_pkgname", "getLogger_by_pkgname");
	
    	if (context != null) {
			// entryTime is matched as text, e.g. 1500 becomes "1500"; upDateLoggers uses the same
			// value to find the row.
			c = context
					.getContentResolver()
					.query(ContentUris.withAppendedId(
							XCDataProvider.CONTENT_URI, 34), null, " entryTime = ?", new String[]{enter_time+""}, null);
		}
		
		ApplicationUsage app_usage = new ApplicationUsage();
		
		// With no matching row the cursor is closed and a blank ApplicationUsage is returned,
		// never null.
		if (c != null && c.getCount() == 0) {
			c.close();
		} else if (c != null) {
			try {
				c.moveToFirst();
				// boxId is copied only when getColumnIndex doesn't return 0; id is never filled,
				// and the other fields come from the first matching row.
				if (c.getColumnIndex("boxId") != 0) {
					
					app_usage.boxId = c.getInt(
		    				c.getColumnIndex("boxId"));
				}
				
				app_usage.userId = c.getInt(
	    				c.getColumnIndex("userId"));
	    		app_usage.pkgName = c.getString(
	    				c.getColumnIndex("pkgName"));
	    		app_usage.entryTime = c.getLong(
	    				c.getColumnIndex("entryTime"));
	    		app_usage.quitTime = c.getLong(
	    				c.getColumnIndex("quitTime"));
	    		app_usage.subType = c.getInt(
	    				c.getColumnIndex("subType"));
	    		
			} catch (Exception e) {
				e.printStackTrace();
	
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		
    	return app_usage;
	}
	
	/**
	 * 获取应用闪退数据
	 * 
	 * @param context
	 * @return
	 */
	public static List<Exceptionage> getExceptions(Context context) {
		Cursor c = null;
		Log.i("getExceptions", "getExceptions");

		if (context != null) {
			// Same selection as getLoggers, against id 35.
			c = context
					.getContentResolver()
					.query(ContentUris.withAppendedId(
							XCDataProvider.CONTENT_URI, 35), null, " _id > ?",
							new String[]{"0"}, null);
		}

		Log.e("getExceptions", "getExceptions: 1");

		// Stays null when context is null; a row that throws while being read leaves the rows
		// before it in the returned list.
		List<Exceptionage> list = null;
		if (c != null) {
			try {
				Log.e("getExceptions", "getExceptions: 2");

				c.moveToFirst();
				list = new ArrayList<Exceptionage>();
				while (!c.isAfterLast()) {
					Log.e("getExceptions", "getExceptions: 3");

					Exceptionage item = new Exceptionage();
					item.id = c.getInt(c
							.getColumnIndex("_id"));
					item.hardwareId = c
							.getString(c
									.getColumnIndex("hardwareId"));
					item.time = c
							.getLong(c
									.getColumnIndex("time"));
					item.level = c
							.getInt(c
									.getColumnIndex("level"));
					item.message = c
							.getString(c
									.getColumnIndex("message"));
					item.stack = c
							.getString(c
									.getColumnIndex("stack"));
					item.pkgName = c
							.getString(c
									.getColumnIndex("pkgName"));
					item.version = c
							.getString(c
									.getColumnIndex("version"));
					list.add(item);
					c.moveToNext();
				}

				Log.e("getExceptions", "getExceptions: 4");
			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}

		Log.e("getExceptions", "getExceptions: 5");

		return list;
	}

	/**
	 * _id isn't put, so the provider assigns it; info must not be null, though a null context
	 * skips the insert.
	 */
	public static void saveLoggers(Context context, ApplicationUsage info) {
		ContentValues cv = new ContentValues();
		cv.put("boxId", info.boxId);
		cv.put("userId", info.userId);
		cv.put("pkgName", info.pkgName);
		cv.put("entryTime", info.entryTime);
		cv.put("quitTime", info.quitTime);
		cv.put("subType", info.subType);
		if (context != null) {
			context.getContentResolver().insert(ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 34), cv);
		}
	}
	
	/**
	 * Same pattern as saveLoggers through id 35; cv is always non-null here, so only the context
	 * check matters.
	 */
	public static void saveExceptions(Context context, Exceptionage info) {
		ContentValues cv = new ContentValues();
		cv.put("hardwareId", info.hardwareId);
		cv.put("time", info.time);
		cv.put("level", info.level);
		cv.put("message", info.message);
		cv.put("stack", info.stack);
		cv.put("pkgName", info.pkgName);
		cv.put("version", info.version);
		
		
		if (context != null && cv != null) {
			context.getContentResolver().insert(ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 35), cv);
		}
	}

	/**
	 * 删除应用使用数据
	 * 
	 * @param context
	 * @param pkgName
	 */
	public static void clearLoggers(Context context, String pkgName) {

		if (context != null) {
			// Passes no selection or arguments for id 34, so which rows go is decided by the
			// provider.
			context.getContentResolver().delete(
					ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 34),
					null, null);
		}
	}
	
	/**
	 * 删除应用闪退数据
	 * 
	 * @param context
	 * @param pkgName
	 */
	public static void clearException(Context context, String pkgName) {

		if (context != null) {
			// Same as clearLoggers but for the crash records under id 35.
			context.getContentResolver().delete(
					ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 35),
					null, null);
		}
	}

	/**
	 * 更新数据库中Loggers的值
	 * 
	 * @param context
	 * @param item
	 */
	public static void upDateLoggers(Context context, ApplicationUsage item) {
		ContentValues cv = new ContentValues();
		cv.put("boxId", item.boxId);
		cv.put("userId", item.userId);
		cv.put("pkgName", item.pkgName);
		cv.put("entryTime", item.entryTime);
		cv.put("quitTime", item.quitTime);
		cv.put("subType", item.subType);
		// Context is not null-checked; every log row whose entryTime equals the item's is
		// overwritten with all six values.
		context.getContentResolver().update(
				ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 34), cv,
				"entryTime=?",
				new String[] { item.entryTime + "" });
	}

}
