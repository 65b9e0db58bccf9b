/*
 * Parses an update reply: copies message and status if present and hands the "data" object to
 * XCUpdateData; a missing key leaves its field at the Java default (null or 0), and parse errors
 * propagate.
 */
package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCUpdateData;

import java.io.Serializable;

import org.json.JSONObject;

public class XCUpdate implements Serializable{

	private static final long serialVersionUID = -346161833655260403L;
	public String message;
	public int status;
	public XCUpdateData data;
	
	public static XCUpdate fromJson(JSONObject json) throws Exception{
		XCUpdate update = new XCUpdate();
		if (json.has("message")) {
			update.message =  json.getString("message");
		}
		
		if (json.has("status")) {
			update.status =  json.getInt("status");
		}
		
		if (json.has("data")) {
			update.data =  XCUpdateData.fromJson(json.getJSONObject("data"));
		}
		
		return update;
	}
}
