/*
 * Bundles a user's profile, income and spending totals, and experience figures from one JSON
 * object, handing the nested userinfo and transaction objects to XCUserinfo.fromJson and
 * XCTransaction.fromJson.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

/**
 * 用戶个人信息
 * 
 *
 */
public class XCUserinfoInnerData {
	public XCUserinfo userinfo;
	public XCTransaction transaction;
	public int missingExperience;
	public int experiencePerMinutesForGameTime;
	public int experiencePerMinutesForOnlineTime;
	public int experiencePerDownloadForGame;

	/**
	 * 从json数据转换成实例
	 * 
	 * @param jsSource
	 *            json数据对象
	 * @return XCUserinfoInnerData实例
	 */
	public static XCUserinfoInnerData fromJson(JSONObject jsSource)
			throws Exception {
		XCUserinfoInnerData ret = new XCUserinfoInnerData();
		// A userinfo or transaction key that is present but does not hold a JSON object makes
		// getJSONObject throw; exceptions from the nested parsers also pass straight to the
		// caller.
		if (jsSource.has("userinfo")) {
			ret.userinfo = XCUserinfo.fromJson(jsSource
					.getJSONObject("userinfo"));
		}
		if (jsSource.has("transaction")) {
			ret.transaction = XCTransaction.fromJson(jsSource
					.getJSONObject("transaction"));
		}
		// Each missing experience key leaves its field at 0.
		if (jsSource.has("missingExperience")) {
			ret.missingExperience = jsSource.getInt("missingExperience");
		}
		if (jsSource.has("experiencePerMinutesForGameTime")) {
			ret.experiencePerMinutesForGameTime = jsSource
					.getInt("experiencePerMinutesForGameTime");
		}
		if (jsSource.has("experiencePerMinutesForOnlineTime")) {
			ret.experiencePerMinutesForOnlineTime = jsSource
					.getInt("experiencePerMinutesForOnlineTime");
		}
		if (jsSource.has("experiencePerDownloadForGame")) {
			ret.experiencePerDownloadForGame = jsSource
					.getInt("experiencePerDownloadForGame");
		}

		return ret;
	}

}
