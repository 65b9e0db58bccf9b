/*
 * Flattens an app detail reply into one object: top-level comment flags, every field of the nested
 * "software" object copied onto this class, and nested user and statistics records. The
 * constructor pre-creates both nested records, and fromJson replaces them only when the reply
 * carries "userinfo", so callers never see them null.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

public class XCAppDetailInnersoftware {
	public boolean commentIsExisted;

	public int commentScore;
	public int status;
	public int versionCode;
	public String configurationFile;
	public String helperPacketUrl;
	public int id;
	public int activityId;
	public String icon;
	public String name;
	public int price;
	public int coupon;
	public String application;
	public int payStatus;
	public String softwareDetails;
	public int serverId;
	public int typeId;
	public String versionNum;

	public String fileSize;
	public String helpConfigFile;
	public String deve;
	public String pkgName;
	public String handleUsages;
	public int handle;
	public int percent;
	public String boutiquePic;
	public String picture;
	public XCSoftwareAnaly softwareAnaly;
	public XCUserinfo userinfo;

	/**
	 * These default instances let code read userinfo or softwareAnaly without a null check even
	 * when the reply omits them.
	 */
	public XCAppDetailInnersoftware() {
		this.userinfo = new XCUserinfo();
		this.softwareAnaly = new XCSoftwareAnaly();
	}

	public static XCAppDetailInnersoftware fromJson(JSONObject json)
			throws Exception {
		XCAppDetailInnersoftware softwareinfo = new XCAppDetailInnersoftware();

		// 获取软件评论状态
		if (json.has("commentIsExisted")) {
			softwareinfo.commentIsExisted = json.getBoolean("commentIsExisted");
		}

		// Read from the top level of the reply, not from the "software" object.
		if (json.has("commentScore"))
			softwareinfo.commentScore = json.getInt("commentScore");

		// 获取软件信息
		if (json.has("software")) {
			// Every field from here to the end of this block comes from the nested object; if
			// "software" is missing they all stay 0 or null.
			JSONObject jSoftware = json.getJSONObject("software");

			if (jSoftware.has("icon")) {
				softwareinfo.icon = jSoftware.getString("icon");
			}

			if (jSoftware.has("name")) {
				softwareinfo.name = jSoftware.getString("name");
			}

			// Integer values such as price and coupon must be numeric in the reply, or getInt
			// throws and the whole parse fails.
			if (jSoftware.has("price")) {
				softwareinfo.price = jSoftware.getInt("price");
			}

			if (jSoftware.has("coupon")) {
				softwareinfo.coupon = jSoftware.getInt("coupon");
			}

			if (jSoftware.has("application")) {
				softwareinfo.application = jSoftware.getString("application");
			}

			if (jSoftware.has("pkgName")) {
				softwareinfo.pkgName = jSoftware.getString("pkgName");
			}

			if (jSoftware.has("percent")) {
				softwareinfo.percent = jSoftware.getInt("percent");
			}

			if (jSoftware.has("handleUsages")) {
				softwareinfo.handleUsages = jSoftware.getString("handleUsages");
			}

			if (jSoftware.has("handle")) {
				softwareinfo.handle = jSoftware.getInt("handle");
			}

			if (jSoftware.has("fileSize")) {
				softwareinfo.fileSize = jSoftware.getString("fileSize");
			}

			if (jSoftware.has("helpConfigFile")) {
				softwareinfo.helpConfigFile = jSoftware
						.getString("helpConfigFile");
			}

			if (jSoftware.has("deve")) {
				softwareinfo.deve = jSoftware.getString("deve");
			}

			if (jSoftware.has("status")) {
				softwareinfo.status = jSoftware.getInt("status");
			}

			if (jSoftware.has("versionCode")) {
				softwareinfo.versionCode = jSoftware.getInt("versionCode");
			}

			if (jSoftware.has("configurationFile")) {
				softwareinfo.configurationFile = jSoftware
						.getString("configurationFile");
			}

			if (jSoftware.has("helperPacketUrl")) {
				softwareinfo.helperPacketUrl = jSoftware
						.getString("helperPacketUrl");
			}

			if (jSoftware.has("id")) {
				softwareinfo.id = jSoftware.getInt("id");
			}

			if (jSoftware.has("activityId")) {
				softwareinfo.activityId = jSoftware.getInt("activityId");
			}

			if (jSoftware.has("picture")) {
				softwareinfo.picture = jSoftware.getString("picture");
			}

			if (jSoftware.has("payStatus")) {
				softwareinfo.payStatus = jSoftware.getInt("payStatus");
			}

			if (jSoftware.has("softwareDetails")) {
				softwareinfo.softwareDetails = jSoftware
						.getString("softwareDetails");
			}

			if (jSoftware.has("serverId")) {
				softwareinfo.serverId = jSoftware.getInt("serverId");
			}

			if (jSoftware.has("typeId")) {
				softwareinfo.typeId = jSoftware.getInt("typeId");
			}

			if (jSoftware.has("versionNum")) {
				softwareinfo.versionNum = jSoftware.getString("versionNum");
			}
		}

		// 获取用户信息
		if (json.has("userinfo")) {
			// softwareAnaly sits at the top level of the reply but is read only inside this
			// userinfo branch, so when "userinfo" is absent the default empty statistics object
			// stays even if "softwareAnaly" is present.
			JSONObject JUserinfo = json.getJSONObject("userinfo");

			// 获取软件统计
			if (json.has("softwareAnaly")) {
				JSONObject JSoftwareAnaly = json.getJSONObject("softwareAnaly");
				softwareinfo.softwareAnaly = XCSoftwareAnaly
						.fromJson(JSoftwareAnaly);
			}

			// Parsed after the statistics and replaces the default XCUserinfo created by the
			// constructor.
			softwareinfo.userinfo = XCUserinfo.fromJson(JUserinfo);
		}
		return softwareinfo;
	}
}
