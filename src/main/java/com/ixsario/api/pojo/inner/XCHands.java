/*
 * Reads one handle entry from JSON into public fields, copying each key only when present. Missing
 * ints stay 0 and missing strings stay null, and a present key of the wrong type throws out of
 * fromJson.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

public class XCHands {

	public int price;
	public int id;
	public String name;
	public int sort;
	public String smallPic;//小图片
	public String bigPic;//大图

	public String introduce;
	public int type;

	/**
	 * keySupport and mouseSupport are plain ints; fromJson stores whatever number arrives without
	 * limiting it to 0 or 1.
	 */
	public int keySupport;//按键
	public int mouseSupport;//鼠标
	public String helpConfigFile;

	/**
	 * feel is read separately from feelSupport, and nothing here ties one to the other.
	 */
	public int feel;
	/**
	 * Given the 0/1 meaning, an absent key reads as not supported.
	 */
	public int feelSupport;//支持感觉	0不支持1支持

	public static XCHands fromJson(JSONObject json) throws Exception {

		XCHands xcHands = new XCHands();

		if (json.has("smallPic")) {
			xcHands.smallPic = json.getString("smallPic");
		}
		if (json.has("id")) {
			xcHands.id = json.getInt("id");
		}
		if (json.has("feel")) {
			xcHands.feel = json.getInt("feel");
		}

		if (json.has("feelSupport")) {
			xcHands.feelSupport = json.getInt("feelSupport");
		}
		if (json.has("bigPic")) {
			xcHands.bigPic = json.getString("bigPic");
		}
		if (json.has("sort")) {
			xcHands.sort = json.getInt("sort");
		}
		if (json.has("price")) {
			xcHands.price = json.getInt("price");
		}
		if (json.has("mouseSupport")) {
			xcHands.mouseSupport = json.getInt("mouseSupport");
		}
		if (json.has("name")) {
			xcHands.name = json.getString("name");
		}
		if (json.has("introduce")) {
			xcHands.introduce = json.getString("introduce");
		}
		if (json.has("type")) {
			xcHands.type = json.getInt("type");
		}

		if (json.has("keySupport")) {
			xcHands.keySupport = json.getInt("keySupport");
		}
		if (json.has("helpConfigFile")) {
			xcHands.helpConfigFile = json.getString("helpConfigFile");
		}

		return xcHands;
	}

}
