/*
 * Reads an information entry from JSON; each of seven keys is copied only when present, so missing
 * ints stay 0 and missing strings stay null.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

public class XCInfomation {

	public String content;
	public String bigPic;
	public int id;
	/**
	 * Read with getLong; its unit comes from the server and is not converted here.
	 */
	public long time;
	public String smallPic;
	public String title;
	public int type;

	/**
	 * A present key of the wrong type throws, and the exception propagates to the caller.
	 */
	public static XCInfomation fromJson(JSONObject json) throws Exception {

		XCInfomation infomation = new XCInfomation();
		if (json.has("smallPic")) {
			infomation.smallPic = json.getString("smallPic");
		}
		if (json.has("content")) {
			infomation.content = json.getString("content");
		}
		if (json.has("id")) {
			infomation.id = json.getInt("id");
		}
		if (json.has("bigPic")) {
			infomation.bigPic = json.getString("bigPic");
		}
		if (json.has("time")) {
			infomation.time = json.getLong("time");
		}
		if (json.has("title")) {
			infomation.title = json.getString("title");
		}

		if (json.has("type")) {
			infomation.type = json.getInt("type");
		}

		return infomation;
	}
}
