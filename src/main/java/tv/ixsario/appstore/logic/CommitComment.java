/*
 * Builds a comment submission whose form fields are filled into the parameter map by
 * setParameters. The reply is not parsed, so parseResponse always yields null. The constructor
 * copies the app id, text, score and user name, and sets the inherited mFace to "sendComment".
 */
package tv.ixsario.appstore.logic;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.ixsario.appstore.model.AppInfoItem;

public class CommitComment extends Request {

	private int appId;
	private String content;
	private int score;
	/**
	 * Stays 1 for every instance and is sent both as the user id and as the face field.
	 */
	private int userId = 1;
	private String userName;

	public CommitComment(IResponseHandler respHandler, Context ctx,
			int appId, String content, int score, String uname) {

		super(respHandler, ctx);

		mFace = "sendComment";

		this.appId = appId;
		this.content = content;
        this.userName = uname;
		this.score = score;
	}

	@Override
	protected void setParameters(HashMap<String, String> parameter)
			throws IOException {
		parameter.put("comment.softwareinfo.id", appId+"");
		parameter.put("comment.content", content);
		parameter.put("comment.user.id",""+userId);
		parameter.put("comment.commentNum",""+score);
		parameter.put("comment.face", ""+userId);
		parameter.put("comment.name",userName);
	}

	@Override
	protected Object parseResponse(Request req, JSONObject obj)
			throws IOException {
		return null;
	}

	private void parse(JSONArray array, AppInfoItem[] list) {
	}

}
