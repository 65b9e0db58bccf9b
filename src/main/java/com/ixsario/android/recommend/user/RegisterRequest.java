/*
 * Builds one JSON account message (register, login, logout or account retrieval) from a UserInfo
 * and posts it to the server when run. run calls convertToJson, which picks the message from the
 * record's type, whether a password is set and the activity name given at construction. It uses
 * one of the getHead_ builders for the shared head fields. The raw reply, or null if nothing was
 * sent, goes to RegisterResponse.handlerResonse on the thread running this Runnable.
 */
package com.ixsario.android.recommend.user;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest implements Runnable {

	private static final int TIME_OUT = 1000;

	private RegisterResponse handler = null;

	private String content = null;

	public UserInfo records = null;

	private static final String METHOD_REGISTER = "register";

	private static final String METHOD_LOGIN = "login";

	private static final String METHOD_LOGOUT = "logout";

	private static final String METHOD_RETRIEVAL = "retrievalAccountNumber";

	/**
	 * Activity name from the five-argument constructor; null selects registration, "LoginActivity"
	 * login and "TvLaucherActivity" logout.
	 */
	private String SwitchActivity = null;

	private int type = -1;

	public RegisterRequest(RegisterResponse handler, Context ctx, UserInfo records, int type) {
		this.handler = handler;
		this.records = records;
		this.type = type;
	}

	public RegisterRequest(RegisterResponse handler, Context ctx, UserInfo records, int type, String now_activity) {
		this.handler = handler;
		this.records = records;
		this.type = type;
		SwitchActivity = now_activity;
	}

	public int getType() {
		return type;
	}

	// 向服务端请求返回数据
	@Override
	public void run() {
		// A conversion failure leaves content as it was (null on a first run), and the handler is
		// then called with null without any post.
		Log.e("run", "run");
		try {
			content = convertToJson(records);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String flag = null; // 服务器是否有返回值标记
		if (content != null && content.trim().length() > 0) {
			// The reply string from HttpUtil.post becomes the handler's result; nothing is posted
			// for empty or blank content.
			flag = HttpUtil.post("http://data.vendor.example:8080/tvstore/faces.do", content, TIME_OUT);
		}
		handler.handlerResonse(this, flag);
	}

	/**
	 * Only RegisterorLoginActivity.getType value 1 builds a message; any other value returns null.
	 * Within it, a null password gives a retrieval head with no body. An activity name other than
	 * the two checked yields "{}", which run still posts.
	 */
	public String convertToJson(UserInfo records) throws Exception {
		JSONObject content = new JSONObject();
		JSONObject head_content = null; // 头部结点
		JSONObject bodyContent = new JSONObject(); // 实体结点

		switch (RegisterorLoginActivity.getType(records)) {
		case 1:

			if (records.getPassword() == null) {
				head_content = getHead_retrievalAccountNumber();
				content.put("head", head_content);
			} else {
				if (records.getPassword() != null && SwitchActivity == null) {
					head_content = getHead_register(records);
					content.put("head", head_content);
					bodyContent.put("userName", records.getUsername());
					bodyContent.put("passWord", records.getPassword());
					content.put("body", bodyContent);
				} else {
					if (SwitchActivity.equals("LoginActivity")) {
						head_content = getHead_login(records);
						content.put("head", head_content);
						bodyContent.put("userName", records.getUsername());
						bodyContent.put("passWord", records.getPassword());
						bodyContent.put("type", "1");
						content.put("body", bodyContent);
					} else {
						if (SwitchActivity.equals("TvLaucherActivity")) {
							Log.i("logout", "logout");
							head_content = getHead_user_logout(records);
							content.put("head", head_content);
						}
					}
				}

			}

			break;
		// 数据有误或传输方式不对
		default:
			System.out.println("convertTiJson--Error<Data Type Error!>");
			content = null;
			break;
		}

		return content == null ? null : content.toString();
	}

	/**
	 * Head fields shared by all builders are method, hardware (the MAC, or "" when unavailable)
	 * and server; this one also sends an empty user. A JSONException makes the head null.
	 */
	private JSONObject getHead_retrievalAccountNumber() {
		JSONObject obj = null;
		String MacIndress = null;
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("method", METHOD_RETRIEVAL);

			LauncherApplication.getInstance();
			MacIndress = LauncherApplication.GetMac();
			if (MacIndress == null) {
				jsonObj.put("hardware", "");
			} else {
				jsonObj.put("hardware", MacIndress);
			}
			jsonObj.put("user", "");

			jsonObj.put("server", LauncherApplication.SERVER_ID);

			obj = jsonObj;

		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}

	/**
	 * 注册
	 */
	private JSONObject getHead_register(UserInfo records) {
		JSONObject obj = null;
		String MacIndress = null;
		JSONObject jsonObj = new JSONObject();

		try {
			// The register head has no user field, unlike the login and logout heads.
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
	 * 登陆
	 */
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
			// A missing user ID is sent as an empty string instead of leaving the field out.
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

	/**
	 * 登出
	 */
	private JSONObject getHead_user_logout(UserInfo records) {
		JSONObject obj = null;
		String MacIndress = null;
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("method", METHOD_LOGOUT);

			LauncherApplication.getInstance();
			MacIndress = LauncherApplication.GetMac();
			if (MacIndress == null) {
				jsonObj.put("hardware", "");
			} else {
				jsonObj.put("hardware", MacIndress);
			}

			// Unlike login, the ID is put as it is, with no empty-string substitute when it is
			// null.
			jsonObj.put("user", records.getUserID());

			jsonObj.put("server", LauncherApplication.SERVER_ID);

			obj = jsonObj;

		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}

}
