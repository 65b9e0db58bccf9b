/*
 * Parses the app list reply into lists of software items, top notices and right-side notices, a
 * user record, and a map of software statistics keyed by name. Each collection is created before
 * its key is checked, so afterwards only userinfo can be null.
 */
package com.ixsario.api.pojo.inner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCAppInnerData {
	// 软件信息
	public List<XCSoftwareItem> software;
	// 用户信息
	public XCUserinfo userinfo;
	// 顶部公告
	public List<XCNotice> notice;
	// 右侧公告
	public List<XCRightNotice> rightnotice;
	// 软件统计信息
	public Map<String, XCSoftwareAnaly> softwareAnaly;

	public static XCAppInnerData fromJson(JSONObject json) throws Exception {

		XCAppInnerData data = new XCAppInnerData();
		data.software = new ArrayList<XCSoftwareItem>();
		if (json.has("software")) {
			JSONArray jSoftwareArr = json.getJSONArray("software");
			for (int i = 0; i < jSoftwareArr.length(); i++) {
				XCSoftwareItem softwareItem = XCSoftwareItem
						.fromJson(jSoftwareArr.getJSONObject(i));
				data.software.add(softwareItem);
			}
		}
		if (json.has("userinfo")) {
			data.userinfo = XCUserinfo
					.fromJson(json.getJSONObject("userinfo"));
		}

		data.notice = new ArrayList<XCNotice>();
		// The JSON key "topNotice" fills notice, while "notices" below fills rightnotice.
		if (json.has("topNotice")) {
			JSONArray jNoticeArr = json.getJSONArray("topNotice");
			if (jNoticeArr != null) {
				for (int i = 0; i < jNoticeArr.length(); i++) {
					XCNotice noticeItem = XCNotice.fromJson(jNoticeArr
							.getJSONObject(i));
					data.notice.add(noticeItem);
				}
			}
		}

		data.rightnotice = new ArrayList<XCRightNotice>();
		if (json.has("notices")) {
			JSONArray jNoticeArr = json.getJSONArray("notices");
			if (jNoticeArr != null) {
				for (int i = 0; i < jNoticeArr.length(); i++) {
					XCRightNotice rightnoticeItem = XCRightNotice
							.fromJson(jNoticeArr.getJSONObject(i));
					data.rightnotice.add(rightnoticeItem);
				}
			}
		}

		// Each key of the "softwareAnaly" object becomes a map key paired with its parsed
		// statistics; JSONObject keys are unique, so each key is stored once.
		data.softwareAnaly = new HashMap<String, XCSoftwareAnaly>();
		if (json.has("softwareAnaly")) {
			JSONObject jObjAnaly = json.getJSONObject("softwareAnaly");
			// Iteration order does not matter, since the results go into a HashMap, which keeps no
			// order.
			Iterator<?> iter = jObjAnaly.keys();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				data.softwareAnaly.put(key, XCSoftwareAnaly
						.fromJson(jObjAnaly.getJSONObject(key)));
			}
		}

		return data;
	}
}
