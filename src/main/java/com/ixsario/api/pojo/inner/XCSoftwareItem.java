/*
 * Holds one software entry and builds it from a JSON object through the static fromJson factory.
 * fromJson reads only the keys that are present and leaves every other field at its Java default.
 * The plain getters and setters cover just the installed flag and the score. The class is
 * Serializable, so instances can be stored and restored under the fixed serialVersionUID.
 */
package com.ixsario.api.pojo.inner;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 软件条目数据结构
 * 
 *
 */
public class XCSoftwareItem implements Serializable {
	/**
	 * Changing this number makes instances serialized earlier fail to load.
	 */
	private static final long serialVersionUID = -7236515428295463403L;

	/**
	 * fromJson never sets posterOrNotice, href, ifInstalled, score, content or time, so they keep
	 * their defaults until they are assigned directly or through the setters.
	 */
	public String posterOrNotice;
	public String href;
	public boolean ifInstalled;
	public float score;

	public int activityId;
	public int id;
	public String icon;
	public String pkgName;
	public int handle;
	public int percent;
	public int price;
	public int status;
	public String boutiquePic;
	public String name;
	public String content;
	public int typeId;
	public String configurationFile;// 配置文件
	public String helpConfigFile;// 手机助手配置文件

	public String helperPacketUrl;// 游戏安装包路径
	public String application;
	public String versionNum;// 版本信息
	public String fileSize;
	public int versionCode;
	public long time;
	public String handleUsages;

	public boolean isIfInstalled() {
		return ifInstalled;
	}

	public void setIfInstalled(boolean ifInstalled) {
		this.ifInstalled = ifInstalled;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	/**
	 * 从json数据转换成实例
	 * 
	 * @param jsSource
	 *            json数据对象
	 * @return XCSoftwareItem实例
	 */
	public static XCSoftwareItem fromJson(JSONObject jsSource) throws Exception {
		XCSoftwareItem ret = new XCSoftwareItem();
		// A present key whose value the org.json getter cannot convert, such as text under
		// activityId, throws and ends the whole parse; only versionCode and handleUsages below are
		// guarded.
		if (jsSource.has("activityId")) {
			ret.activityId = jsSource.getInt("activityId");
		}
		if (jsSource.has("id")) {
			ret.id = jsSource.getInt("id");
		}
		if (jsSource.has("icon")) {
			ret.icon = jsSource.getString("icon");
		}
		if (jsSource.has("pkgName")) {
			ret.pkgName = jsSource.getString("pkgName");
		}
		if (jsSource.has("handle")) {
			ret.handle = jsSource.getInt("handle");
		}
		if (jsSource.has("percent")) {
			ret.percent = jsSource.getInt("percent");
		}
		if (jsSource.has("price")) {
			ret.price = jsSource.getInt("price");
		}
		if (jsSource.has("status")) {
			ret.status = jsSource.getInt("status");
		}
		if (jsSource.has("boutiquePic")) {
			ret.boutiquePic = jsSource.getString("boutiquePic");
		}
		if (jsSource.has("name")) {
			ret.name = jsSource.getString("name");
		}
		if (jsSource.has("typeId")) {
			ret.typeId = jsSource.getInt("typeId");
		}
		if (jsSource.has("configurationFile")
				&& jsSource.getString("configurationFile") != null) {
			ret.configurationFile = jsSource.getString("configurationFile");
		}
		if (jsSource.has("helpConfigFile")
				&& jsSource.getString("helpConfigFile") != null) {
			ret.helpConfigFile = jsSource.getString("helpConfigFile");
		}
		if (jsSource.has("helperPacketUrl")
				&& jsSource.getString("helperPacketUrl") != null) {
			ret.helperPacketUrl = jsSource.getString("helperPacketUrl");
		}
		if (jsSource.has("application")) {
			ret.application = jsSource.getString("application");
		}
		if (jsSource.has("versionNum")) {
			ret.versionNum = jsSource.getString("versionNum");
		}
		if (jsSource.has("fileSize")) {
			ret.fileSize = jsSource.getString("fileSize");
		}
		// A versionCode that cannot be read as an int falls back to 1, while a missing key keeps
		// 0; for example "versionCode":"abc" yields 1.
		try {
			if (jsSource.has("versionCode")) {
				ret.versionCode = jsSource.getInt("versionCode");
			}
		} catch (Exception e) {
			ret.versionCode = 1;
		}
		// If reading handleUsages throws, the field becomes an empty string instead of staying
		// null.
		try {
			if (jsSource.has("handleUsages")) {
				ret.handleUsages = jsSource.getString("handleUsages");
			}
		} catch (Exception e) {
			ret.handleUsages = "";
		}

		return ret;
	}

}
