/*
 * Fetches details for a given list of app IDs from the remote service. run() checks for a user ID
 * and builds a JSON request. Its head names the method, a fixed hardware tag and the server ID,
 * and its body carries the IDs as one comma-separated string. The request is posted and the raw
 * reply is passed to the UserAppResponse callback.
 */
package com.ixsario.android.launcher.userapp;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.recommend.LauncherApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserAppRequest implements Runnable {

	private static final String METHOD = "selectAppByIds";

	private ArrayList<Integer> appid;
	
	private static final int TIME_OUT = 15 * 1000;

	private static final int SERVERID = LauncherApplication.SERVER_ID;

	public static final String BASE_URL_REMOTE ="http://data.tvstore.example:8080/tvstore/faces.do";

	private UserAppResponse handler = null;

	private String content = null;

	private String TAG=METHOD;


	public GetUserAppRequest(UserAppResponse responseHandler,Context con,ArrayList<Integer> appid) {
		this.handler = responseHandler;
		this.appid=appid;
	}

	/**
	 * As in the paging request, the callback runs only when a user ID is present, and it receives
	 * null if no request text was built. The user ID itself is not placed in the head.
	 */
	public void run() {
		String UserID = LauncherApplication.getUserID();
		String result = null;
		if (UserID != null && UserID.length() > 0) {
			try {
				content = convertToJson(UserID,appid);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (content != null && content.trim().length() > 0) {
				result = HttpUtil.post(BASE_URL_REMOTE, content, TIME_OUT);
			}
			try {
				handler.userappResponse(this, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.i(TAG, TAG + " userid is null! ");
		}
	}

	public static String convertToJson(String UserID,ArrayList<Integer> appid) throws Exception {

		JSONObject content = new JSONObject();
		JSONObject headObj = getHead(UserID);
		content.put("head", headObj);

		JSONObject bodyObj = getBody(appid);
		content.put("body", bodyObj);

		String params="";
		params = content.toString();

		return params;
	}

	private static JSONObject getHead(String UserID) {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("method", METHOD);
			jsonObj.put("hardware", "launcher");
			jsonObj
					.put("server", SERVERID);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = null;
		}

		return jsonObj;
	}

	private static JSONObject getBody(ArrayList<Integer> appid) {
		JSONObject jsonObj = new JSONObject();
		try {
			// Joins the IDs and then drops the final comma: [3, 7] gives "3,7", and an empty list
			// gives "".
			String ids="";
			for(int i=0;i<appid.size();i++){
				ids=ids.concat(appid.get(i)+",");
			}
			if (ids != null && ids.endsWith(",")){
				ids = ids.substring(0, ids.length()-1);
			}
			jsonObj.put("ids", ids);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building, such as a null list, yields null instead of a partial
			// body.
			return null;
		}
		return jsonObj;
	}

}
