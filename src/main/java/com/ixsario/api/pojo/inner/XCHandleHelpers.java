/*
 * Reads one handle helper entry from JSON; each of five keys is copied only when present, so
 * missing ints stay 0 and missing strings stay null.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

public class XCHandleHelpers {
	public int handleId;
	public int id;
	public String name;
	public String picture;
	public String overlayPicture;

	/**
	 * Type mismatches are not caught and propagate to callers such as
	 * XCDeviceInfoInnerData.fromJson.
	 */
	public static XCHandleHelpers fromJson(JSONObject json) throws Exception {

		XCHandleHelpers xcHands = new XCHandleHelpers();

		if (json.has("id")) {
			xcHands.id = json.getInt("id");
		}
		if (json.has("name")) {
			xcHands.name = json.getString("name");
		}
		if (json.has("picture")) {
			xcHands.picture = json.getString("picture");
		}
		if (json.has("handleId")) {
			xcHands.handleId = json.getInt("handleId");
		}
		if (json.has("overlayPicture")) {
			xcHands.overlayPicture = json.getString("overlayPicture");
		}

		return xcHands;
	}
}
