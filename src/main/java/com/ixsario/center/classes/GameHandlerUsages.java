/*
 * Parses one handler usage from JSON: id, type flag and a list of GameKeys built by
 * GameKeys.fromJson.
 */
package com.ixsario.center.classes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameHandlerUsages {

	public int id;
	public int typeFlag;
	public String backgroundUrl;
	public String sureImage;
	public ArrayList<GameKeys> gameKeysList;

	public static GameHandlerUsages fromJson(JSONObject json) throws Exception {
		GameHandlerUsages gameHandlerUsages = new GameHandlerUsages();
		if (json.has("id")) {
			gameHandlerUsages.id = json.getInt("id");
		}

		// The key is "TypeFlag" with a capital T; a lower-case "typeFlag" would be ignored and
		// leave 0.
		if (json.has("TypeFlag")) {
			gameHandlerUsages.typeFlag = json.getInt("TypeFlag");
		}
		if (json.has("keys")) {
			JSONArray jsonArray = json.getJSONArray("keys");
			// gameKeysList stays null unless "keys" is a non-empty array, so callers must check it
			// before use.
			if (jsonArray != null && jsonArray.length() > 0) {
				gameHandlerUsages.gameKeysList = new ArrayList<GameKeys>();
				for (int i = 0; i < jsonArray.length(); i++) {
					gameHandlerUsages.gameKeysList.add(GameKeys
							.fromJson(jsonArray.getJSONObject(i)));
				}
				return gameHandlerUsages;
			} else {
				return gameHandlerUsages;
			}
		} else {
			return gameHandlerUsages;
		}
	}

}
