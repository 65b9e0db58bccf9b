/*
 * Turns a search reply into a message, a status, a page block and a list of lightweight app
 * entries, each entry parsed by its own fromJson.
 */
package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCAppDataLite;
import com.ixsario.api.pojo.inner.XCPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCSearchAppData {
	public String message;
	public int status;
	public XCPage page;
	public List<XCAppDataLite> data;
	
	/**
	 * Parse errors propagate to the caller; absent keys leave status at 0 and the other fields
	 * null.
	 */
	public static XCSearchAppData fromJson(JSONObject json) throws Exception{
		XCSearchAppData data = new XCSearchAppData();
		
		if (json.has("message")) {
			data.message = json.getString("message");
		}
		
		if (json.has("status")) {
			data.status = json.getInt("status");
		}
		
		if (json.has("page")) {
			data.page = XCPage.fromJson(json
					.getJSONObject("page"));
		}
		
		if (json.has("data")) {
			JSONArray jArrData = json
					.getJSONArray("data");
			// The list is created only when "data" is present, so an empty array yields an empty
			// list while a missing key leaves the field null.
			data.data = new ArrayList<XCAppDataLite>();

			if (jArrData != null) {
				if (jArrData.length() != 0) {
					for (int i = 0; i < jArrData.length(); i++) {
						XCAppDataLite dataLite = XCAppDataLite.fromJson(jArrData.getJSONObject(i));
						data.data.add(dataLite);
					}
				}
			}
		}
		
		return data;
	}
}
