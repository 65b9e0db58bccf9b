/*
 * Builds a getApp request and turns its JSON reply into an AppInfoItem. A constructor chooses the
 * key, and the package-name form wins in setParameters, because the id is sent only when pkgName
 * is null. parseResponse hands the reply text to the static parse, which GetAppDsf also calls for
 * its own requests. Both constructors turn the base class's cache flag off.
 */
package com.ixsario.android.recommend.logic;

import android.content.Context;

import com.ixsario.android.recommend.entity.AppInfoItem;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for one app's details (getApp), by its id or by its package name. The reply's data
 * becomes an AppInfoItem; a reply without one (no such app, no answer) gives null.
 */
public class GetApp extends Request {
	private static final String METHOD = "getApp";
	private int appId;
	private String pkgName;

	public GetApp(IResponseHandler respHandler, Context ctx, int appId) {
		super(respHandler, ctx);
		mFace = METHOD;
		useCache = false;
		this.appId = appId;
	}

	public GetApp(IResponseHandler respHandler, Context ctx, String pkgName) {
		super(respHandler, ctx);
		mFace = METHOD;
		useCache = false;
		this.pkgName = pkgName;
	}

	@Override
	protected void setParameters(HashMap<String, Object> parameter) throws IOException {
		if (pkgName != null) {
			parameter.put("pkgName", pkgName);
		} else {
			// The id is sent as text: 42 becomes "42", and an id-form request with appId 0 still
			// sends "0".
			parameter.put("appId", appId + "");
		}
	}

	@Override
	protected Object parseResponse(Request req, String resp) throws IOException {
		return parse(resp);
	}

	/**
	 * The app of a getApp reply (status 200 and its data), read as GetAppsByCatgroy reads the
	 * apps of a list; null for any other reply.
	 */
	static AppInfoItem parse(String resp) {
		if (resp == null || resp.equals("")) {
			return null;
		}
		AppInfoItem item = null;
		try {
			JSONObject obj = new JSONObject(resp);
			// The outer status must be 200. The data object's own status key is a separate value,
			// copied into the item below.
			if (obj.getInt("status") != 200 || !obj.has("data")) {
				return null;
			}
			JSONObject cat = obj.getJSONObject("data");
			item = new AppInfoItem();
			// Every key read with a plain get call is required. If one is absent or has the wrong
			// type, a JSONException ends the parse with null, even though earlier fields were
			// already set.
			item.setApp_id(cat.getInt("id"));
			item.setDownload_url(cat.getString("application"));
			item.setStatus(cat.getInt("status"));
			item.setKeyword(cat.getString("keyWord"));
			item.setFilesize(cat.getString("fileSize"));
			item.setDownNum(cat.getInt("downNum"));
			item.setApp_name(cat.getString("name"));
			item.setClickNum(cat.getInt("clickNum"));
			item.setDeveloper(cat.getString("deve"));
			item.setLanguage(cat.getString("language"));
			item.setRequire(cat.getString("requires"));
			// uploadTimeLong is in milliseconds since the epoch and is formatted in the device's
			// default time zone. A value of 0 takes the else branch and gives the fixed date.
			if (cat.getLong("uploadTimeLong") != 0) {
				item.setApp_publish(new SimpleDateFormat("yyyy-MM-dd").format(new Date(cat.getLong("uploadTimeLong"))));
			} else {
				item.setApp_publish("2012-12-12");
			}
			item.setDesc(cat.getString("softwareDetails"));
			item.setApp_kind(cat.getInt("categoryId"));
			item.setNote(cat.getString("note"));
			item.setVersion(cat.getString("versionNum"));
			item.setCommentNum(cat.getInt("commentNum"));
			item.setPictures(cat.getString("picture"));
			item.setIcon_url(cat.getString("icon"));
			item.setAvgScore(cat.getInt("score"));
			item.setDeveloper_home(cat.getString("home"));
			item.setApp_cost(cat.getInt("price"));
			// isNull is true for a missing key as well as for a JSON null, so these optional
			// fields stay unset in either case.
			if (!cat.isNull("boutiquePic")) {
				item.setBoutiquePic(cat.getString("boutiquePic"));
			}
			// appPacketInstallUrl is read only when appPacketUrl is present, and in that case it
			// is required.
			if (!cat.isNull("appPacketUrl")) {
				item.setAppPacket(cat.getString("appPacketUrl"));
				item.setAppPacketPath(cat.getString("appPacketInstallUrl"));
			}
			if (!cat.isNull("configuractionFile")) {
				item.setConfiguractionFile(cat.getString("configuractionFile"));
			}
			if (!cat.isNull("helperPacketUrl")) {
				item.setHelperPacket(cat.getString("helperPacketUrl"));
			}
			if (!cat.isNull("pkgName")) {
				item.setPkgName(cat.getString("pkgName"));
			}
			// Unlike isNull, has lets a JSON null through to getInt, which then throws and makes
			// the whole result null.
			if (cat.has("optionType")) {
				item.setOptionType(cat.getInt("optionType"));
			}
			if (cat.has("activityId")) {
				item.setActivityId(cat.getInt("activityId"));
			}
			if (cat.has("payStatus")) {
				item.setPayStatus(cat.getInt("payStatus"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return item;
	}
}
