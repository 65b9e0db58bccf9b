/*
 * Runnable that submits a user's score and comment for a package to ConsumerRequest.BASE_URL and
 * ignores the reply. run builds the body with convertToJson and posts it with a 1000 ms timeout.
 * convertToJson puts the user id (blank when unknown), method doScore and the server id in the
 * head. The body holds the package name, score, a fixed face value and the comment text.
 */
package com.ixsario.android.recommend.logic;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.util.GetUserInfo;
import com.ixsario.android.recommend.util.HttpUtil;

import org.json.JSONObject;

public class DoScore implements Runnable {
	private String usId;
	private String name;
	private int score;
	private String headBody_content;
	private GetUserInfo getUserInfo;
	private String content;
	private static final int TIME_OUT = 1000; // 链接时间，单位ms
	public DoScore(String Pakname, int Score,String Content){
		this.name=Pakname;
		this.score=Score;
		this.content=Content;
	}

	@Override
	public void run() {
		try {
			headBody_content = convertToJson();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// If convertToJson threw, headBody_content stays null and nothing is posted.
		if (headBody_content != null && headBody_content.trim().length() > 0) {
			HttpUtil.post(ConsumerRequest.BASE_URL, headBody_content, TIME_OUT);
		}
	}

	public String convertToJson() throws Exception {
		JSONObject content_Json = new JSONObject();
		JSONObject headContent = new JSONObject();
		JSONObject bodyContent = new JSONObject();
		UserInfoTable us = GetUserInfo.getUserInf();
		// A missing user record or user id falls back to an empty user string.
		if (us != null && us.getUserID() != null) {
			usId = us.getUserID();
		} else {
			usId = "";
		}
		headContent.put("user", usId);
		headContent.put("method", "doScore");
		headContent.put("server", LauncherApplication.SERVER_ID + "");

		content_Json.put("head", headContent);

		bodyContent.put("pkgName", name);
		// The score travels under the key commentNum.
		bodyContent.put("commentNum", score);
		bodyContent.put("face", "1");
		bodyContent.put("content", content);

		content_Json.put("body", bodyContent);
		return content_Json.toString();
	}

}
