/*
 * Requests app version data from the server on whichever thread runs it. run builds a head-only
 * JSON request, posts it once and passes the reply, or null, to the IUpdateResponse given at
 * construction.
 */
package com.ixsario.android.recommend.update;

import android.content.Context;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.util.GetUserInfo;
import com.ixsario.android.recommend.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRequest implements Runnable {
	public static final String BASE_URL_REMOTE = "http://data.launcher.example:8080/tvstore/faces.do";
	private static final int TIME_OUT = 60000;
	private static final String M_UPDATE = "retrievalAppVersion";
	private IUpdateResponse handler = null;
	private String content = null;

	public UpdateRequest(IUpdateResponse handler, Context ctx) {
		this.handler = handler;
	}

	public void run() {
		try {
			content = convertToJson();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String flag = null;
		if (content != null && content.trim().length() > 0) {
			flag = HttpUtil.post(BASE_URL_REMOTE, content, TIME_OUT);
		}
		// Called even when no post was made, with flag null; handler must not be null.
		handler.updateResponse(this, flag);
	}

	/**
	 * server is LauncherApplication.SERVER_ID, which ClientInitRequest.parseRsp sets on success;
	 * user falls back to an empty string. If getUserInf returns null, the exception reaches run's
	 * catch, and no post is made.
	 */
	private static JSONObject getHead() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("method", M_UPDATE);
			jsonObj.put("server", LauncherApplication.SERVER_ID);
			UserInfoTable filter = GetUserInfo.getUserInf();
			String userid = filter.getUserID();
			if (userid != null && userid.length() > 0) {
				jsonObj.put("user", userid);
			} else {
				jsonObj.put("user", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = null;
		}
		return jsonObj;
	}

	/**
	 * Produces {"head":{...}} with no body part.
	 */
	public static String convertToJson() throws Exception {
		JSONObject content = new JSONObject();

		JSONObject headObj = getHead();
		content.put("head", headObj);
		return content.toString();
	}
}
