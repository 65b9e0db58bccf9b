/*
 * Reads an optional cardValue string from a JSON object, leaving it null when the key is absent.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

public class XCGetCradValues {

	public String cardValue;

	public static XCGetCradValues fromJson(JSONObject json) throws Exception {

		XCGetCradValues xCgetCardValues = new XCGetCradValues();

		if (json.has("cardValue")) {
			xCgetCardValues.cardValue = json.getString("cardValue");
		}

		return xCgetCardValues;
	}

}
