/*
 * Parses handle types and one HandleBlock per type from a JSON object, keeping both arrays the
 * same length and order.
 */
package com.ixsario.center.classes;

import org.json.JSONArray;
import org.json.JSONObject;

public class Handle {

	public int[] handleType;
	public HandleBlock[] handleBlock;

	public static Handle fromJson(JSONObject json) throws Exception {
		Handle h = new Handle();

		JSONArray jarrType = json.getJSONArray("handleType");
		h.handleType = new int[jarrType.length()];
		h.handleBlock = new HandleBlock[jarrType.length()];

		for (int i = 0; i < jarrType.length(); i++) {
			h.handleType[i] = jarrType.getInt(i);
			// For each type t the block comes from the key "handleData_t"; for example handleType
			// [2, 5] reads "handleData_2" and "handleData_5", and a missing key makes
			// getJSONObject throw.
			h.handleBlock[i] = HandleBlock.fromJson(json.getJSONObject(String
					.format("handleData_%d", h.handleType[i])));
		}

		return h;
	}

}
