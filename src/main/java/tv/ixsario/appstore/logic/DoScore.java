/*
 * Sends a "doScore" rating to the store server. convertToJson builds a head with the current user
 * id, the method and the server id, and a body with the package name, score, face "1" and comment
 * text. run() then posts it. No reply is read.
 */
package tv.ixsario.appstore.logic;

import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;

import org.json.JSONObject;

import tv.ixsario.appstore.user.GetUserInfo;
import tv.ixsario.appstore.user.UserInfoTable;
import tv.ixsario.util.http.HttpUtil;

public class DoScore implements Runnable {

	private String name;
	private int score;
	private String headBody_content;
	private String content;
	/**
	 * Passed to HttpUtil.post as its timeout.
	 */
	private static final int TIME_OUT = 1000;
	private GetUserInfo getUserInfo;
	private String usId;

	public DoScore(String Pakname, int Score, String Content) {
		name = Pakname;
		score = Score;
		content = Content;
	}

	@Override
	public void run() {

		try {
			headBody_content = convertToJson();
			Log.e("headBody_content=", headBody_content + "");
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		// If convertToJson threw on the first run, headBody_content is still null, so the post is
		// skipped.
		if (headBody_content != null && headBody_content.trim().length() > 0) {

			HttpUtil.post(
					"http://data.appstore.example:8080/tvstore/faces.do",
					headBody_content, TIME_OUT);
		}
	}

	public String convertToJson() throws Exception {
		Log.e("1", "1");
		JSONObject content_Json = new JSONObject();
		JSONObject headContent = new JSONObject();
		JSONObject bodyContent = new JSONObject();

		UserInfoTable us = GetUserInfo.getUserInf();
		// When there is no user info or no user id, the request goes out with an empty user
		// string.
		if (us == null || us.getUserID() == null) {
			usId = "";
		} else {
			usId = us.getUserID();
		}

		Log.e("2", "2");
		Log.e("3", usId + "");
		headContent.put("user", usId);
		Log.e("4", "4");
		headContent.put("method", "doScore");
		headContent.put("server", LauncherApplication.SERVER_ID + "");
		Log.e("5", "5");
		content_Json.put("head", headContent);
		Log.e("6", "6");
		bodyContent.put("pkgName", name);
		Log.e("7", "7");
		bodyContent.put("commentNum", score);
		bodyContent.put("face", "1");
		bodyContent.put("content", content);
		Log.e("8", "8");
		content_Json.put("body", bodyContent);
		Log.e("9", "9");
		return content_Json.toString();
	}

}
