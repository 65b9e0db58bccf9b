/*
 * Reads an optional validateNo string from a JSON object; when the key is absent the field stays
 * null.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

public class XCBindInfomation {
	public String validateNo;

	public static XCBindInfomation fromJson(JSONObject json) throws Exception {
		XCBindInfomation infomation = new XCBindInfomation();
		if (json.has("validateNo")) {
			infomation.validateNo = json.getString("validateNo");
		}
		return infomation;
	}
}
