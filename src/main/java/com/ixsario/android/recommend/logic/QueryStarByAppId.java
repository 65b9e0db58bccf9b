/*
 * Builds and posts a star-rating query for one app ID to the store server without reading the
 * reply. run calls convertToJson and posts only when that yields a non-blank body. The two parse
 * methods turn star-count objects into five-element arrays ordered one to five stars, but run does
 * not call them.
 */
package com.ixsario.android.recommend.logic;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.util.GetUserInfo;
import com.ixsario.android.recommend.util.HttpUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 查询APP的评分
 *
 */
public class QueryStarByAppId implements Runnable {
	private IResponseHandler_score handler_score;

	private GetUserInfo getUserInfo;
	private String usId, headBody_content;
	private String mFace = null;

	private int appId;
	private int TIME_OUT = 6000;// 设置超时时间

	/**
	 * 构造函数
	 *
	 */
	public QueryStarByAppId(IResponseHandler respHandler, Context ctx, int appId) {

		// The handler and context arguments are not kept, and handler_score stays null, so no
		// caller is notified of the outcome.
		mFace = "queryStarByAppId";
		this.appId = appId;
	}

	/**
	 * 解析星级数据
	 *
	 * @param req
	 * @param obj
	 * @return
	 * @throws IOException
	 */
	protected Object parseResponse(Request req, JSONObject obj)
			throws IOException {
		// Entries default to 0. A JSONException part way through keeps the counts read so far, so
		// a missing threeStar leaves indices 2 to 4 at 0.
		int[] datas = new int[5];
		try {
			JSONObject jobj = obj.getJSONObject("commentDto");
			datas[0] = jobj.getInt("oneStar");
			datas[1] = jobj.getInt("twoStar");
			datas[2] = jobj.getInt("threeStar");
			datas[3] = jobj.getInt("fourStar");
			datas[4] = jobj.getInt("fiveStar");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * 发送查询请求，不处理返回结果
	 */
	public void run() {
		try {
			headBody_content = convertToJson();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (headBody_content != null && headBody_content.trim().length() > 0) {

			HttpUtil.post("http://data.tvstore.example:8080/tvstore/faces.do", headBody_content,
					TIME_OUT);
		}
	}

	/**
	 * 组装post请求的JSON内容
	 */
	public String convertToJson() throws Exception {
		Log.e("1", "1");
		JSONObject content_Json = new JSONObject();
		JSONObject headContent = new JSONObject();
		JSONObject bodyContent = new JSONObject();

		headContent.put("method", "selectStarByPkgName");
		// A missing MAC address is sent as an empty hardware string rather than being left out.
		String MacAddress = LauncherApplication.GetMac();
		if (MacAddress == null) {
			headContent.put("hardware", "");
		} else {
			headContent.put("hardware", MacAddress);
		}

		// A missing user or user ID is sent as an empty user string.
		UserInfoTable us = GetUserInfo.getUserInf();
		if (us != null && us.getUserID() != null) {
			usId = us.getUserID();
		} else {
			usId = "";
		}

		headContent.put("user", usId);

		headContent.put("server", LauncherApplication.SERVER_ID + "");

		content_Json.put("head", headContent);

		bodyContent.put("appId", appId);

		content_Json.put("body", bodyContent);

		return content_Json.toString();
	}

	/**
	 * Unlike parseResponse, any failure here (missing data, missing stars or a single missing
	 * count) returns null instead of a partial array.
	 */
	protected int[] parseResponse_startData(JSONObject obj) throws IOException {
		int[] data;
		try {
			data = new int[5];
			JSONObject jobj = obj.getJSONObject("data")
					.getJSONObject("stars");
			data[0] = jobj.getInt("oneStar");
			data[1] = jobj.getInt("twoStar");
			data[2] = jobj.getInt("threeStar");
			data[3] = jobj.getInt("fourStar");
			data[4] = jobj.getInt("fiveStar");

		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
