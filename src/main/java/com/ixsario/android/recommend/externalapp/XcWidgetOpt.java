/*
 * Keeps the target package, app id and Context in static fields for RunGame, and fetches one app's
 * details from the store server. getAppInfo calls GetRecommendInfo, parse reads the "data" object
 * from the response, and parserData copies each key that is present onto an AppInfoItem. Keys that
 * are absent leave the item's matching fields untouched.
 */
package com.ixsario.android.recommend.externalapp;

import android.content.Context;

import com.ixsario.android.recommend.entity.AppInfoItem;

import java.sql.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class XcWidgetOpt {
	/**
	 * These are static state shared by the whole process: each call to RunXCgamecenter replaces
	 * them, and they keep their values after the activity starts.
	 */
	public static String PackageName;
	public static String AppId;
	public static Context ct;

	public static void RunXCgamecenter(String Pakagename, String appId,
			Context ct) {
		// These must be assigned before installXCgamecenter runs, because it reads nothing but
		// these fields.
		XcWidgetOpt.PackageName = Pakagename;
		XcWidgetOpt.AppId = appId;
		XcWidgetOpt.ct = ct;
		RunGame.installXCgamecenter();

	}

	/**
	 * 根据包名从服务器获取应用信息
	 */
	public static AppInfoItem getAppInfo(String pkgname) {
		String flag = new GetRecommendInfo().getrecommendinfo(pkgname);
		// A null or empty response returns null. Any other text goes to parse, which still returns
		// an item.
		if (null != flag && flag.length() > 0 && !flag.equals("")) {
			return parse(flag);
		} else {
			return null;
		}

	}

	// 解析服务器返回数据
	public static AppInfoItem parse(String flag) {
		// parse never returns null. Malformed JSON, or a response without "data", yields an item
		// with no fields set.
		AppInfoItem appInfoItem = new AppInfoItem();
		try {
			JSONObject jo = new JSONObject(flag);

			if (jo.has("data")) {
				JSONObject data = jo.getJSONObject("data");
				parserData(data, appInfoItem);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return appInfoItem;
	}

	/**
	 * Key names must match the server's spelling exactly, for example "keyWord", "deve" and
	 * "configuractionFile".
	 */
	private static void parserData(JSONObject data, AppInfoItem appInfoItem) {
		if (null == data || data.equals("")) {
			return;
		}
		// One try block covers every key. A present key with the wrong type, such as "id":"abc",
		// throws JSONException, which skips all later keys while keeping the ones already set.
		try {
			if (data.has("id")) {
				appInfoItem.setId(data.getInt("id"));
			}
			if (data.has("application")) {
				appInfoItem.setDownload_url(data.getString("application"));
			}
			if (data.has("status")) {
				appInfoItem.setStatus(data.getInt("status"));
			}
			if (data.has("keyWord")) {
				appInfoItem.setKeyword(data.getString("keyWord"));
			}
			if (data.has("fileSize")) {
				appInfoItem.setFilesize(data.getString("fileSize"));
			}
			if (data.has("downNum")) {
				appInfoItem.setDownNum(data.getInt("downNum"));
			}
			if (data.has("name")) {
				String name = data.getString("name");

				// Cuts the name at the first ASCII and then the first full-width parenthesis, so
				// "Chess (HD)" becomes "Chess ". Because of start > 0, a name beginning with a
				// parenthesis is kept whole.
				int start = name.indexOf('(');
				if (start > 0) {
					name = name.substring(0, start);
				}
				int hstart = name.indexOf('（');
				if (hstart > 0) {
					name = name.substring(0, hstart);
				}
				appInfoItem.setApp_name(name);
			}

			if (data.has("clickNum")) {
				appInfoItem.setClickNum(data.getInt("clickNum"));
			}
			if (data.has("deve")) {
				appInfoItem.setDeveloper(data.getString("deve"));
			}
			if (data.has("language")) {
				appInfoItem.setLanguage(data.getString("language"));
			}
			if (data.has("requires")) {
				appInfoItem.setRequire(data.getString("requires"));
			}
			if (data.has("uploadTimeLong")) {
				// The value is read as epoch milliseconds, and java.sql.Date.toString formats it
				// as yyyy-mm-dd in the default time zone; for example, 0 becomes "1970-01-01"
				// under UTC.
				long uploadTimeLong = data.getLong("uploadTimeLong");
				Date date = new Date(uploadTimeLong);
				appInfoItem.setApp_publish(date.toString());
			}
			if (data.has("softwareDetails")) {
				appInfoItem.setDesc(data.getString("softwareDetails"));
			}

			if (data.has("categoryId")) {
				appInfoItem.setApp_kind(data.getInt("categoryId"));
			}

			if (data.has("note")) {
				appInfoItem.setNote(data.getString("note"));
			}

			if (data.has("versionNum")) {
				appInfoItem.setVersion(data.getString("versionNum"));
			}
			if (data.has("commentNum")) {
				appInfoItem.setCommentNum(data.getInt("commentNum"));
			}

			if (data.has("picture")) {
				appInfoItem.setPictures(data.getString("picture"));
			}

			if (data.has("icon")) {
				appInfoItem.setIcon_url(data.getString("icon"));
			}

			if (data.has("score")) {
				appInfoItem.setAvgScore(data.getInt("score"));
			}

			if (data.has("home")) {
				appInfoItem.setDeveloper_home(data.getString("home"));
			}
			if (data.has("appPacketUrl")) {
				appInfoItem.setAppPacket(data.getString("appPacketUrl"));
			}
			if (data.has("appPacketInstallUrl")) {
				appInfoItem.setAppPacketPath(data
						.getString("appPacketInstallUrl"));
			}
			if (data.has("price")) {
				appInfoItem.setApp_cost(data.getInt("price"));
			}
			if (data.has("configuractionFile")) {
				appInfoItem.setConfiguractionFile(data
						.getString("configuractionFile"));
			}
			if (data.has("helperPacketUrl")) {
				appInfoItem.setHelperPacket(data.getString("helperPacketUrl"));
			}
			if (data.has("pkgName")) {
				appInfoItem.setPkgName(data.getString("pkgName"));
			}
			if (data.has("optionType")) {
				appInfoItem.setOptionType(data.getInt("optionType"));
			}
			if (data.has("activityId")) {
				appInfoItem.setActivityId(data.getInt("activityId"));
			}
			if (data.has("payStatus")) {
				appInfoItem.setPayStatus(data.getInt("payStatus"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
