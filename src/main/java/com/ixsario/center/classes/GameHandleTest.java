/*
 * Parses one game handler from JSON: an id plus a list of usages, each built by
 * GameHandlerUsages.fromJson.
 */
package com.ixsario.center.classes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameHandleTest {
	public int id;
	public ArrayList<GameHandlerUsages> gameHandlerUsagesList;

	public static GameHandleTest fromJson(JSONObject json) throws Exception {
		GameHandleTest handlertest = new GameHandleTest();
		if (json.has("id")) {
			handlertest.id = json.getInt("id");
		}
		// The list is created before any check, so an object without "gameHandlerUsages" comes
		// back with an empty list rather than null.
		handlertest.gameHandlerUsagesList = new ArrayList<GameHandlerUsages>();
		if (json.has("gameHandlerUsages")) {
			JSONArray jsonArray = json.getJSONArray("gameHandlerUsages");
			// An empty "gameHandlerUsages" array makes the whole result null, while a missing key
			// still returns the object.
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					handlertest.gameHandlerUsagesList
							.add(GameHandlerUsages.fromJson(jsonArray
									.getJSONObject(i)));
				}
				return handlertest;
			} else {
				return null;
			}
		} else {
			return handlertest;
		}
	}
}
