/*
 * Requests one page of the current user's apps from the remote service. run() takes the user ID
 * and has convertToJson build a request with a head (method, device MAC, user, version, server)
 * and a paging body. It posts that request and hands the raw reply to the UserAllAppResponse
 * callback. getFlag() sends the same request synchronously and returns the reply instead.
 */
package com.ixsario.android.launcher.userapp;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.recommend.LauncherApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserAllppRequest implements Runnable {

	private static final String METHOD = "selectUserApp";

	/**
	 * Milliseconds passed to each post: 15 seconds.
	 */
	private static final int TIME_OUT = 15 * 1000;

	private static final int SERVERID = LauncherApplication.SERVER_ID;

	public static final String BASE_URL_REMOTE ="http://data.tvstore.example:8080/tvstore/faces.do";

	private UserAllAppResponse handler = null;

	private String content = null;

	private String UserID;;

	private String TAG=METHOD;

	private int pageIndex=1;

	private int pageSize=50;

	public GetUserAllppRequest(UserAllAppResponse responseHandler,Context con) {
		Log.e("selectUserApp22", "selectUserApp22");
		this.handler = responseHandler;
	}
	/**
	 * Paging values are sent unchanged in the body, e.g. 3 and 20 give pageIndex 3 and pageSize
	 * 20.
	 */
	public GetUserAllppRequest(UserAllAppResponse responseHandler,Context con,int pageIndex,int pageSize){
		this(responseHandler, con);
		this.pageIndex=pageIndex;
		this.pageSize=pageSize;
	}

	/**
	 * The handler is called only when a non-empty user ID exists, with the reply, or with null if
	 * no request text was built; otherwise run() just logs.
	 */
	public void run() {
		UserID = LauncherApplication.getUserID();
		String result = null;
		if (UserID != null && UserID.length() > 0) {
			try {
				content = convertToJson(UserID,pageIndex,pageSize);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (content != null && content.trim().length() > 0) {
				result = HttpUtil.post(BASE_URL_REMOTE, content, TIME_OUT);
			}
			try {
				handler.userallappResponse(this, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.i(TAG, TAG + " userid is null! ");
		}
	}
	/**
	 * Unlike run(), does no user ID check, blocks its caller on the network call and returns the
	 * reply directly.
	 */
	public static String getFlag(int pageIndex,int pageSize){
		Log.e("paindex=",pageIndex+"");
		String UserID = LauncherApplication.getUserID();
		Log.e("getFlag", UserID==null?"null":UserID);
		String result = null;
		String content="";
		try {
			content = convertToJson(UserID,pageIndex,pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (content != null && content.trim().length() > 0) {
			result = HttpUtil.post(BASE_URL_REMOTE, content, TIME_OUT);
		}
		return result;
	}
	/**
	 * Joins getHead and getBody under the keys "head" and "body" and returns the JSON text.
	 */
	public static String convertToJson(String UserID,int pageIndex,int pageSize) throws Exception {

		JSONObject content = new JSONObject();
		JSONObject headObj = getHead(UserID);
		content.put("head", headObj);

		JSONObject bodyObj = getBody(pageIndex,pageSize);
		content.put("body", bodyObj);

		String params="";
		params = content.toString();

		return params;
	}

	private static JSONObject getHead(String UserID) {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("method", METHOD);
			String MacIndress = LauncherApplication.getInstance().GetMac();

			// A missing MAC is sent as an empty string so the hardware key is always present.
			if (MacIndress == null) {
				jsonObj.put("hardware", "");
			} else {
				jsonObj.put("hardware", MacIndress);
			}
			jsonObj.put("user", UserID);
			jsonObj.put("version","0.1");// 版本号
			jsonObj
					.put("server", LauncherApplication.getInstance().SERVER_ID);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = null;
		}

		return jsonObj;
	}

	public static JSONObject getBody(int pageIndex,int pageSize) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("pageIndex", pageIndex);
			jsonObj.put("pageSize", pageSize);
		} catch (Exception e) {
			return jsonObj;
		}
		return jsonObj;
	}

}
