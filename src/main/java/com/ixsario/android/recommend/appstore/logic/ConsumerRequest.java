/*
 * Runnable that builds a JSON request with a head (method exchangeCentre, the GetMac value or an
 * empty string, user and server id) and a body (type 11001, payType 1, appId and a fixed password
 * field). It posts this to BASE_URL and hands the raw response to the ILogResponse handler on the
 * same thread, so handler must be non-null.
 */
package com.ixsario.android.recommend.appstore.logic;

import android.content.Context;
import android.view.View;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费项目请求
 * 
 */
public class ConsumerRequest implements Runnable {

	public static final String BASE_URL = "http://api.tvapps.example:8080/tvstore/faces.do";
	private ILogResponse handler = null;
	private Context ctx = null;
	private int AppId;
	public View view;

	private String downUrl;
	/**
	 * 客户所使用的用户Id
	 */
	private String userid;

	public ConsumerRequest(ILogResponse handler, Context ctx, int AppId,
			View view, String userid) {
		this.handler = handler;
		this.ctx = ctx;
		this.AppId = AppId;
		this.view = view;
		this.userid = userid;
	}

	/**
	 * The two downUrl constructors leave AppId at 0, so run sends appId 0; this one also leaves
	 * userid null, and org.json drops a key put with a null value, so head then has no user.
	 */
	public ConsumerRequest(ILogResponse handler, Context ctx, String downUrl,
			View view) {
		this.handler = handler;
		this.ctx = ctx;
		this.downUrl = downUrl;
		this.view = view;
	}

	public ConsumerRequest(ILogResponse handler, Context ctx, String downUrl,
			View view, String userid) {
		this.handler = handler;
		this.ctx = ctx;
		this.downUrl = downUrl;
		this.view = view;
		this.userid = userid;
	}

	public void run() {
		JSONObject obj_1 = new JSONObject();
		JSONObject con = new JSONObject();
		try {
			con.put("method", "exchangeCentre");
			String Macindess = LauncherApplication.getInstance().GetMac();
			if (Macindess == null) {
				con.put("hardware", "");
			} else {
				con.put("hardware", Macindess);
			}
			con.put("user", userid);
			con.put("server", LauncherApplication.SERVER_ID);
			obj_1.put("head", con);
			JSONObject con1 = new JSONObject();
			con1.put("type", "11001");
			con1.put("payType", 1);
			con1.put("appId", AppId);
			con1.put("password", "111111");
			obj_1.put("body", con1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String payStr = obj_1.toString();
		// Blocks the calling thread until the post returns, with timeout argument 30000. If
		// building the JSON threw, the parts already put are still sent.
		String response = HttpUtil.post(BASE_URL, payStr, 30000);// 发送
		handler.handlerResonse(this, response);
	}

}
