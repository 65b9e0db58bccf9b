/*
 * Parses the "gameHandlers" array of a JSON object into GameHandleTest items, one per element, in
 * order.
 */
package com.ixsario.center.classes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameHandleTestList {
	public static ArrayList<GameHandleTest> fromJson(JSONObject json)
			throws Exception {
		ArrayList<GameHandleTest> gameHandlestestList = new ArrayList<GameHandleTest>();
		if (json.has("gameHandlers")) {
			JSONArray jarrhandlers = json.getJSONArray("gameHandlers");
			// A missing key or an empty array returns null, not an empty list, and a null item
			// returned by GameHandleTest.fromJson is added as it is.
			if (jarrhandlers != null && jarrhandlers.length() > 0) {
				for (int i = 0; i < jarrhandlers.length(); i++) {
					gameHandlestestList.add(GameHandleTest
							.fromJson(jarrhandlers.getJSONObject(i)));
				}
				return gameHandlestestList;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
