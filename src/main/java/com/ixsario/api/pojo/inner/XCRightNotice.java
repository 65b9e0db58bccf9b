/*
 * Reads a notice with pictures from JSON, copying each of seven keys only when present; absent
 * ints stay 0 and absent strings stay null.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

public class XCRightNotice {
	public String smallPic;
	public String content;
	public String bigPic;
	public String title;
	public int id;
	public long time;
	public int priority;
	
	/**
	 * A present key of the wrong type throws, and the exception propagates, discarding the partly
	 * built object.
	 */
	public static XCRightNotice fromJson(JSONObject json) throws Exception {

		XCRightNotice xcRight = new XCRightNotice();
		
		if (json.has("smallPic")) {
			xcRight.smallPic = json.getString("smallPic");
		}
		if (json.has("content")) {
			xcRight.content = json.getString("content");
		}
		if (json.has("bigPic")) {
			xcRight.bigPic = json.getString("bigPic");
		}
		if (json.has("title")) {
			xcRight.title = json.getString("title");
		}
		if (json.has("time")) {
			// time is read with getLong, while id and priority use getInt.
			xcRight.time = json.getLong("time");
		}
		if (json.has("id")) {
			xcRight.id = json.getInt("id");
		}
		if (json.has("priority")) {
			xcRight.priority = json.getInt("priority");
		}
		
		
		return xcRight;
		
	}
}
