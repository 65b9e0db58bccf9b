/*
 * Reads a notice from JSON, copying content, id, time, title and priority when present; absent
 * numbers stay 0 and absent strings stay null.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

public class XCNotice
	
{
	public String content;
	public int id;
	public long time;
	public String title;
	/**
	 * Kept as sent; no ordering or range check is applied.
	 */
	public int priority;
	
	public static XCNotice fromJson(JSONObject json) throws Exception {

		XCNotice xcNotice = new XCNotice();
		
		if (json.has("content")) {
			xcNotice.content = json.getString("content");
		}
		if (json.has("id")) {
			xcNotice.id = json.getInt("id");
		}
		if (json.has("time")) {
			xcNotice.time = json.getLong("time");
		}
		if (json.has("title")) {
			xcNotice.title = json.getString("title");
		}
		if (json.has("priority")) {
			xcNotice.priority = json.getInt("priority");
		}
		
		return xcNotice;
		
	}
}
