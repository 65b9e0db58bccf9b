/*
 * Builds a category from JSON, copying each of four optional keys that is present.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONException;
import org.json.JSONObject;

public class XCCategory {
	public int id;
	public String name;

	public String picture;

	public int serverId;//游戏分类标号   1,联运游戏    2,福利游戏

	/**
	 * A JSONException is printed and swallowed, so the result keeps the fields read before the bad
	 * key: with {"picture":"a","id":"x"} picture is set, id stays 0, and name and serverId are
	 * never read.
	 */
	public static XCCategory fromJson(JSONObject json) {
		XCCategory category = new XCCategory();
		try {
			if (json.has("picture")) {
				category.picture = json.getString("picture");
			}
			if (json.has("id")) {
				category.id = json.getInt("id");
			}
			if (json.has("name")) {
				category.name = json.getString("name");
			}
			if (json.has("serverId")) {
				category.serverId = json.getInt("serverId");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return category;
	}
}
