/*
 * Holds the short form of an app used in search results: id, icon, package name, name and a
 * cableKey string, each copied from the key of the same name when present; a getter failure
 * propagates to the caller.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

public class XCAppDataLite {
	public int id;
	public String icon;
	public String pkgName;
	public String cableKey;
	public String name;

	public static XCAppDataLite fromJson(JSONObject json) throws Exception {
		XCAppDataLite datalite = new XCAppDataLite();

		if (json.has("id")) {
			datalite.id = json.getInt("id");
		}

		if (json.has("icon")) {
			datalite.icon = json.getString("icon");
		}

		if (json.has("pkgName")) {
			datalite.pkgName = json.getString("pkgName");
		}

		if (json.has("cableKey")) {
			datalite.cableKey = json.getString("cableKey");
		}

		if (json.has("name")) {
			datalite.name = json.getString("name");
		}
		return datalite;
	}
}
