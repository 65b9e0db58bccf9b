/*
 * Parses a gift listing: two optional path strings, an optional activity parsed by
 * XCActivity.fromJson, and a list of gifts parsed by XCGifts.fromJson.
 */
package com.ixsario.api.pojo.inner;

import android.util.Log;

import com.ixsario.api.pojo.XCActivity;
import com.ixsario.api.pojo.XCGifts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCGiftsInfoData {

	public XCActivity activity;
	public List<XCGifts> gifts;

	public String cardFilePath;// 上传路径
	public String cardFileUpgrade;

	public static XCGiftsInfoData fromJson(JSONObject json) throws Exception {

		XCGiftsInfoData gifts = new XCGiftsInfoData();

		if (json.has("cardFilePath")) {
			gifts.cardFilePath = json.getString("cardFilePath");
		}
		if (json.has("cardFileUpgrade")) {
			gifts.cardFileUpgrade = json.getString("cardFileUpgrade");
		}
		if (json.has("activity")) {

			JSONObject jsonObject = json.getJSONObject("activity");

			// Logs the activity JSON at error level, with a trailing plus sign, before parsing it.
			Log.e("jsonObject", jsonObject.toString() + "+");

			gifts.activity = XCActivity.fromJson(jsonObject);
		}

		if (json.has("gifts")) {

			JSONArray gift = json.getJSONArray("gifts");
			// The list is null when gifts is absent and empty when the array has no elements; the
			// length check skips only the loop.
			gifts.gifts = new ArrayList<XCGifts>();

			if (gift != null && gift.length() != 0) {
				for (int i = 0; i < gift.length(); i++) {
					gifts.gifts.add(XCGifts.fromJson(gift.getJSONObject(i)));

				}
			}

		}
		return gifts;
	}
}
