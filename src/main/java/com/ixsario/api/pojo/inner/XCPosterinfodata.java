/*
 * Parses poster data from JSON into two lists, handing each array element in order to
 * PosterConfigs.formJson or PosterContents.formJson.
 */
package com.ixsario.api.pojo.inner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCPosterinfodata {
	public List<PosterConfigs> configs;
	public List<PosterContents> contents;
	/**
	 * formJson never assigns this field, so it stays null unless it is set directly.
	 */
	public String type; // 类型
	
	public static XCPosterinfodata formJson(JSONObject json) throws Exception{
		XCPosterinfodata data = new XCPosterinfodata();
		
		if (json.has("configs")) {
			JSONArray configs = json.getJSONArray("configs");
			// Each list is null when its key is absent and empty when its array is empty.
			data.configs = new ArrayList<PosterConfigs>();
			for (int i = 0; i < configs.length(); i++) {
				data.configs.add(PosterConfigs.formJson(configs.getJSONObject(i)));
			}
		}
		
		if (json.has("contents")) {
			JSONArray contents = json.getJSONArray("contents");
			data.contents = new ArrayList<PosterContents>();
			for (int i = 0; i < contents.length(); i++) {
				data.contents.add(PosterContents.formJson(contents.getJSONObject(i)));
			}
		}
		
		return data;
	}
}
