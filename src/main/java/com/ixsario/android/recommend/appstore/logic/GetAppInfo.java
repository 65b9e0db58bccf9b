/*
 * Request subclass that fetches one app's details by id from the getApp face with caching turned
 * off, and turns the JSON reply into an AppInfoItem.
 */
package com.ixsario.android.recommend.appstore.logic;

import android.content.Context;

import com.ixsario.android.recommend.entity.AppInfoItem;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据软件Id获取APP信息请求
 *
 */
public class GetAppInfo extends Request {
	private int appId;
	
	public GetAppInfo(IResponseHandler respHandler, Context ctx, int appId) {
		super(respHandler, ctx);
		mFace = "getApp";
		//不使用缓存
		useCache = false;
		this.appId = appId;
	}
	
	protected void setParameters(HashMap<String, String> parameter) throws IOException {
		parameter.put("appId", "" + appId);
	}
	
	protected Object parseResponse(Request req, JSONObject obj) throws IOException {
		return parse(obj);
	}
	
	/**
	 * Reads fields in order from the object, or from its softwareInfo child when present. A
	 * missing or mistyped required key throws, which is caught, so a partly filled item is
	 * returned rather than null: if status were missing, only app_id, app_cost and download_url
	 * would be set. configuractionFile is optional and read only when present and not null.
	 */
	private AppInfoItem parse(JSONObject cat) {
		AppInfoItem item = new AppInfoItem();

		try {
			if(cat.has("softwareInfo")) {
				cat = cat.getJSONObject("softwareInfo");
			}
			item.app_id = cat.getInt("id");
			item.app_cost = cat.getInt("price");
			item.download_url = cat.getString("application");
			item.status = cat.getInt("status");
			item.keyword = cat.getString("keyWord");
			item.filesize = cat.getString("fileSize");
			item.downNum = cat.getInt("downNum");
			item.app_name = cat.getString("name");
			item.clickNum = cat.getInt("clickNum");
			item.developer = cat.getString("deve");
			item.language = cat.getString("language");
			item.require = cat.getString("requires");
			item.app_publish = cat.getString("uploadTime");
			item.desc = cat.getString("softwareDetails");
			item.app_kind = cat.getInt("categoryId");
			item.note = cat.getString("note");
			item.version = cat.getString("versionNum");
			item.app_kind = cat.getInt("categoryId");
			item.commentNum = cat.getInt("commentNum");
			item.pictures = cat.getString("picture");
			item.icon_url = cat.getString("icon");
			item.avgScore = cat.getInt("score");
			item.developer_home = cat.getString("home");
			if(cat.isNull("configuractionFile")== false)
			{
				item.configuractionFile = cat.getString("configuractionFile");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		return item;
	}

}
