/*
 * Describes an update-check result parsed from JSON, where needUpdate gates everything else, so
 * the remaining fields are read only when it is true.
 */
package com.ixsario.api.pojo.inner;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 升级数据结构
 * 
 *
 */
public class XCUpdateData implements Serializable {

	private static final long serialVersionUID = 4723177303512422498L;

	public boolean needUpdate;

	public boolean forced;
	public String desc;
	/**
	 * Filled from the JSON key versionCode, despite the capitalized field name.
	 */
	public int VersionCode;
	public String downloadUrl;
	public String versionName;
	/**
	 * fromJson never assigns clientVersion, so it stays null after parsing.
	 */
	public String clientVersion;
	public String size;

	/**
	 * 从json数据转换成实例
	 * 
	 * @param jsSource
	 *            json数据对象
	 * @return XCUpdateData实例
	 */
	public static XCUpdateData fromJson(JSONObject jsSource) throws Exception {
		XCUpdateData ret = new XCUpdateData();
		if (jsSource.has("needUpdate")) {
			ret.needUpdate = jsSource.getBoolean("needUpdate");
			// When needUpdate is false or absent, forced stays false and the strings stay null,
			// even if the JSON carries them.
			if (ret.needUpdate) {

				if (jsSource.has("forced")) {
					ret.forced = jsSource.getBoolean("forced");
				}
				if (jsSource.has("desc")) {
					ret.desc = jsSource.getString("desc");
				}
				if (jsSource.has("versionCode")) {
					ret.VersionCode = jsSource.getInt("versionCode");
				}
				if (jsSource.has("downloadUrl")) {
					ret.downloadUrl = jsSource.getString("downloadUrl");
				}
				if (jsSource.has("versionName")) {
					ret.versionName = jsSource.getString("versionName");
				}
				if (jsSource.has("size")) {
					ret.size = jsSource.getString("size");
				}
			}

		}
		return ret;
	}

}
