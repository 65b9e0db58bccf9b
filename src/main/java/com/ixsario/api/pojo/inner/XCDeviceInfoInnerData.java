/*
 * Parses device settings from JSON: two strings, a default handle number, and two lists filled
 * element by element through XCHandleHelpers.fromJson and XCHands.fromJson.
 */
package com.ixsario.api.pojo.inner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCDeviceInfoInnerData {
	public ArrayList<XCHands> xHandleslist;
	public ArrayList<XCHandleHelpers> Handlehelperlist;
	public int defaultHandle;
	public String taobao;
	public String servicePhone;

	public static XCDeviceInfoInnerData fromJson(JSONObject json)
			throws Exception {
		XCDeviceInfoInnerData data = new XCDeviceInfoInnerData();
		// Both lists are created before any key is checked, so they are empty rather than null
		// when handleHelpers or handles is absent.
		data.xHandleslist = new ArrayList<XCHands>();
		data.Handlehelperlist = new ArrayList<XCHandleHelpers>();
		if (json.has("taobao")) {
			data.taobao = json.getString("taobao");
		}
		if (json.has("servicePhone")) {
			data.servicePhone = json.getString("servicePhone");
		}
		if (json.has("defaultHandle")) {
			// Stays 0 when the key is absent.
			data.defaultHandle = json.getInt("defaultHandle");
		}
		if (json.has("handleHelpers")) {
			JSONArray handleHelpes = json
					.getJSONArray("handleHelpers");
			for (int i = 0; i < handleHelpes.length(); i++) {
				// An exception from any element stops parsing and propagates, so no partly filled
				// object is returned.
				data.Handlehelperlist.add(XCHandleHelpers
						.fromJson(handleHelpes.getJSONObject(i)));
			}
		}

		if (json.has("handles")) {
			JSONArray handles = json.getJSONArray("handles");
			for (int i = 0; i < handles.length(); i++) {
				data.xHandleslist.add(XCHands.fromJson(handles
						.getJSONObject(i)));
			}
		}

		return data;
	}

}
