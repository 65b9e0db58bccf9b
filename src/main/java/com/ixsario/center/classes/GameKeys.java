/*
 * Parses one key mapping from JSON: key code, label text and position.
 */
package com.ixsario.center.classes;

import org.json.JSONObject;

public class GameKeys {
	public int keycode;
	public String textViewCT;
	public int position;

	public static GameKeys fromJson(JSONObject json) throws Exception {
		GameKeys Keys = new GameKeys();

		// Each field is read only when present; missing ones keep 0 or null.
		if (json.has("keycode")) {
			Keys.keycode = json.getInt("keycode");
		}
		if (json.has("textViewCT")) {
			Keys.textViewCT = json.getString("textViewCT");
		}
		if (json.has("position")) {
			Keys.position = json.getInt("position");
		}
		return Keys;
	}
}
