/*
 * Holds a user's profile values and the list of bound cards, built from JSON by fromJson. Scalar
 * keys are copied only when present. The card array is handed element by element to
 * XCUserCard.fromJson, so a failure in any card aborts the whole parse.
 */
package com.ixsario.api.pojo.inner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户个人信息
 * 
 *
 */
public class XCUserinfo implements Serializable {
	private static final long serialVersionUID = -92041315595613284L;
	public int id;
	public int level;
	public String userName;
	public int experience;
	public int serverId;
	public int type;
	public int coupon;
	public String medal;
	public int userMoney;
	public String mobile;
	public int levelProgress;
	/**
	 * Stays null when the JSON has no card key or an empty string there; an empty array instead
	 * gives an empty list.
	 */
	public List<XCUserCard> card;

	/**
	 * 从json数据转换成实例
	 * 
	 * @param jsSource
	 *            json数据对象
	 * @return XCUserinfo实例
	 */
	public static XCUserinfo fromJson(JSONObject jsSource) throws Exception {
		XCUserinfo ret = new XCUserinfo();
		if (jsSource.has("id")) {
			ret.id = jsSource.getInt("id");
		}
		if (jsSource.has("level")) {
			ret.level = jsSource.getInt("level");
		}
		if (jsSource.has("userName")) {
			ret.userName = jsSource.getString("userName");
		}
		if (jsSource.has("experience")) {
			ret.experience = jsSource.getInt("experience");
		}
		if (jsSource.has("serverId")) {
			ret.serverId = jsSource.getInt("serverId");
		}
		if (jsSource.has("type")) {
			ret.type = jsSource.getInt("type");
		}
		if (jsSource.has("coupon")) {
			ret.coupon = jsSource.getInt("coupon");
		}
		if (jsSource.has("medal")) {
			ret.medal = jsSource.getString("medal");
		}
		if (jsSource.has("userMoney")) {
			ret.userMoney = jsSource.getInt("userMoney");
		}
		if (jsSource.has("mobile")) {
			ret.mobile = jsSource.getString("mobile");
		}
		if (jsSource.has("levelProgress")) {
			ret.levelProgress = jsSource.getInt("levelProgress");
		}
		// An empty-string card value is skipped here, so it never reaches getJSONArray.
		if (jsSource.has("card") && !jsSource.getString("card").equals("")) {
			JSONArray arry = jsSource.getJSONArray("card");
			ret.card = new ArrayList<XCUserCard>();
			if (arry != null && arry.length() != 0) {
				// Cards keep the array's order; for a two-element array, index 0 becomes
				// card.get(0) and index 1 becomes card.get(1).
				for (int i = 0; i < arry.length(); i++) {
					ret.card.add(XCUserCard.fromJson(arry.getJSONObject(i)));
				}
			}

		}
		return ret;
	}

}
