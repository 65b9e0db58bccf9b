/*
 * Maps one app record from a download-path reply onto flat fields: identity (id, pkgName, name,
 * serverId, typeId), version (versionCode, versionNum), the price, point and gameMoney integers,
 * media paths and several configuration strings, each copied from the key of the same name when
 * present.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

public class XCAppDloadPathData {
	public String pkgName;
	public int sort;
	public int percent;
	/**
	 * Read as a string, the same way XCAppDataLite reads its cableKey.
	 */
	public String cableKey;
	public int versionCode;
	public String helperPacketUrl;
	public String fileSize;
	public int id;
	public int activityId;
	public String boutiquePic;
	public String name;
	/**
	 * Read with getLong, so a value larger than an int is not truncated.
	 */
	public long uploadTime;
	public int serverId;
	public String softwareDetails;
	public String icon;
	public int gameMoney;
	public String application;
	public String deve;
	public int status;
	public String handleUsages;
	public String requires;
	public String configurationFile;
	public String picture;
	public int point;
	public int price;
	public int typeId;
	public String versionNum;

	/**
	 * Keys are independent and optional, so a partial object holds 0 or null for whatever was
	 * absent; a present value of the wrong type makes a getter throw, and the exception escapes.
	 */
	public static XCAppDloadPathData fromJson(JSONObject json) throws Exception {

		XCAppDloadPathData data = new XCAppDloadPathData();

		if (json.has("pkgName")) {
			data.pkgName = json.getString("pkgName");
		}
		// sort and percent are plain integers copied as sent; nothing here checks their range.
		if (json.has("sort")) {
			data.sort = json.getInt("sort");
		}

		if (json.has("percent")) {
			data.percent = json.getInt("percent");
		}

		if (json.has("cableKey")) {
			data.cableKey = json.getString("cableKey");
		}

		if (json.has("versionCode")) {
			data.versionCode = json.getInt("versionCode");
		}

		if (json.has("helperPacketUrl")) {
			data.helperPacketUrl = json.getString("helperPacketUrl");
		}

		if (json.has("fileSize")) {
			data.fileSize = json.getString("fileSize");
		}

		if (json.has("id")) {
			data.id = json.getInt("id");
		}

		if (json.has("activityId")) {
			data.activityId = json.getInt("activityId");
		}

		if (json.has("boutiquePic")) {
			data.boutiquePic = json.getString("boutiquePic");
		}

		if (json.has("name")) {
			data.name = json.getString("name");
		}

		if (json.has("uploadTime")) {
			data.uploadTime = json.getLong("uploadTime");
		}

		if (json.has("serverId")) {
			data.serverId = json.getInt("serverId");
		}

		if (json.has("softwareDetails")) {
			data.softwareDetails = json.getString("softwareDetails");
		}

		if (json.has("icon")) {
			data.icon = json.getString("icon");
		}

		if (json.has("gameMoney")) {
			data.gameMoney = json.getInt("gameMoney");
		}

		if (json.has("application")) {
			data.application = json.getString("application");
		}

		if (json.has("deve")) {
			data.deve = json.getString("deve");
		}

		if (json.has("status")) {
			data.status = json.getInt("status");
		}

		if (json.has("handleUsages")) {
			data.handleUsages = json.getString("handleUsages");
		}

		if (json.has("requires")) {
			data.requires = json.getString("requires");
		}

		if (json.has("configurationFile")) {
			data.configurationFile = json.getString("configurationFile");
		}

		if (json.has("picture")) {
			data.picture = json.getString("picture");
		}

		if (json.has("point")) {
			data.point = json.getInt("point");
		}

		if (json.has("price")) {
			data.price = json.getInt("price");
		}

		if (json.has("typeId")) {
			data.typeId = json.getInt("typeId");
		}

		if (json.has("versionNum")) {
			data.versionNum = json.getString("versionNum");
		}
		return data;
	}
}
