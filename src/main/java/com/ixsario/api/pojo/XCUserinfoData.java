/*
 * Parses a user-info reply into message, status and a nested record built by XCUserinfoInnerData
 * from the "data" object.
 */
package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCUserinfoInnerData;

import java.io.Serializable;

import org.json.JSONObject;

public class XCUserinfoData implements Serializable {

	private static final long serialVersionUID = -8777544756413537334L;
	public String message;
	public int status;
	public XCUserinfoInnerData data;
	
	
	/**
	 * Each key is optional; absent keys leave null or 0, and any parse exception reaches the
	 * caller instead of being caught here.
	 */
	public static XCUserinfoData fromJson(JSONObject json) throws Exception{
		XCUserinfoData userinfoData = new XCUserinfoData();
		if (json.has("message")) {
			userinfoData.message =  json.getString("message");
		}
		if (json.has("status")) {
			userinfoData.status =  json.getInt("status");
		}
		if (json.has("data")) {
			userinfoData.data =  XCUserinfoInnerData.fromJson(json.getJSONObject("data"));
		}
		return userinfoData;
	}
	
}
