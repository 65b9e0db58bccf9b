/*
 * Turns the category array of a JSON object into a list of categories in array order.
 */
package com.ixsario.api.pojo.inner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCCategoryInnerData {
	public List<XCCategory> category;



	public static XCCategoryInnerData fromJson(JSONObject json)
			throws Exception {
		// Not guarded by has: a missing or non-array category key throws, and the exception
		// reaches the caller.
		JSONArray jArrCategory = json.getJSONArray("category");
		
		XCCategoryInnerData category = new XCCategoryInnerData();

		category.category = new ArrayList<XCCategory>();
		// An empty array gives an empty, non-null list.
		for (int i = 0; i < jArrCategory.length(); i++) {
			category.category.add(XCCategory.fromJson(jArrCategory
					.getJSONObject(i)));
		}

		return category;
	}
}
