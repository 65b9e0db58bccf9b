/*
 * Sends either an automatic login or a blank registration message to the server and routes the
 * reply to the matching callback. The constructor used decides the callback and, through
 * now_activity, the branch run takes. "login" builds a login message from the UserInfo, and
 * "register" builds a register head with an empty user name and password. Any other name sends
 * nothing and calls no callback.
 */
package com.ixsario.android.recommend.user;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RgstLogRequest implements Runnable {

	private static final int TIME_OUT = 1000;

	/**
	 * Only one of these is set, by whichever constructor is used; run calls the one that matches
	 * SwitchActivity.
	 */
	private RegisterRe registerHandler = null;
	private LoginRe loginHandler = null;

	private String content = null;

	public UserInfo records = null;

	private static final String METHOD_REGISTER = "register";

	private static final String METHOD_LOGIN = "login";

	private String SwitchActivity = null;

	private int type = -1;

	public RgstLogRequest(LoginRe loginHandler, Context ctx, UserInfo records, int type, String now_activity) {
		this.loginHandler = loginHandler;
		this.records = records;
		this.type = type;
		SwitchActivity = now_activity;
	}

	/**
	 * Registration constructor: records stays null, so this instance must be given "register",
	 * since the login branch reads the record.
	 */
	public RgstLogRequest(RegisterRe registerHandler, Context ctx, int type, String now_activity) {
		this.registerHandler = registerHandler;
		this.type = type;
		SwitchActivity = now_activity;
	}

	public int getType() {
		return type;
	}

	@Override
	public void run() {
		Log.e("run", "run");
		try {
			if (SwitchActivity.equals("login")) {
				content = convertToJson(records);
			} else {
				if (SwitchActivity.equals("register")) {
					content = convertToJsonRegister();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String flag = null; // 服务器是否有返回值标记
		// The post happens only when a message was built; if conversion throws, content stays null
		// on a first run and the callback receives null.
		if (content != null && content.trim().length() > 0) {
			flag = HttpUtil.post("http://data.vendor.example:8080/tvstore/faces.do", content, TIME_OUT);
		}
		if (SwitchActivity.equals("login")) {
			loginHandler.handlerLoginAuto(this, flag);
		} else {
			if (SwitchActivity.equals("register")) {
				registerHandler.handlerRegiset(this, flag);
			}
		}
	}

	/**
	 * Login message: head from getHead_login plus a body with user name, password and type "1",
	 * matching RegisterRequest's login message.
	 */
	public String convertToJson(UserInfo records) throws Exception {
		JSONObject content = new JSONObject();
		JSONObject head_content = null; // 头部结点
		JSONObject bodyContent = new JSONObject(); // 实体结点

		head_content = getHead_login(records);
		content.put("head", head_content);
		bodyContent.put("userName", records.getUsername());
		bodyContent.put("passWord", records.getPassword());
		bodyContent.put("type", "1");
		content.put("body", bodyContent);

		return content.toString();
	}

	/**
	 * The body fields are sent as empty strings, so for registration the server gets only the
	 * device head.
	 */
	public String convertToJsonRegister() throws Exception {
		JSONObject content = new JSONObject();
		JSONObject head_content = null;
		JSONObject bodyContent = new JSONObject(); // 实体结点

		if (SwitchActivity.equals("register")) {
			head_content = getHead_register();
		}

		content.put("head", head_content);

		bodyContent.put("userName", "");
		bodyContent.put("passWord", "");
		content.put("body", bodyContent);

		return content.toString();
	}

	private JSONObject getHead_register(UserInfo records) {
		JSONObject obj = null;
		String MacIndress = null;
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("method", METHOD_REGISTER);

			LauncherApplication.getInstance();
			MacIndress = LauncherApplication.GetMac();
			if (MacIndress == null) {
				jsonObj.put("hardware", "");
			} else {
				jsonObj.put("hardware", MacIndress);
			}

			jsonObj.put("server", LauncherApplication.SERVER_ID);

			obj = jsonObj;

		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}

	/**
	 * Builds method, hardware (the MAC or "") and server; a JSONException returns null.
	 */
	private JSONObject getHead_register() {
		JSONObject obj = null;
		String MacIndress = null;
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("method", METHOD_REGISTER);

			LauncherApplication.getInstance();
			MacIndress = LauncherApplication.GetMac();
			if (MacIndress == null) {
				jsonObj.put("hardware", "");
			} else {
				jsonObj.put("hardware", MacIndress);
			}

			jsonObj.put("server", LauncherApplication.SERVER_ID);

			obj = jsonObj;

		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}

	private JSONObject getHead_login(UserInfo records) {
		JSONObject obj = null;
		String MacIndress = null;
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("method", METHOD_LOGIN);

			LauncherApplication.getInstance();
			MacIndress = LauncherApplication.GetMac();
			if (MacIndress == null) {
				jsonObj.put("hardware", "");
			} else {
				jsonObj.put("hardware", MacIndress);
			}
			// A null user ID is sent as "" rather than dropped from the head.
			if (records.getUserID() != null) {
				jsonObj.put("user", records.getUserID());
			} else {
				Log.e("usrid", "userid is null");
				jsonObj.put("user", "");
			}
			jsonObj.put("server", LauncherApplication.SERVER_ID);

			obj = jsonObj;

		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}

}
