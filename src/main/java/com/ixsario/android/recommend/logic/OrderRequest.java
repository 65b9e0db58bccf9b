/*
 * Sends a fixed order query to the store server and hands the raw reply string, which may be null,
 * to an ILogResponse handler. run builds a head with the method, the device MAC as hardware (empty
 * when unavailable), a fixed user and the server ID, plus a body with a fixed order number. It
 * then posts this with a 30000 timeout.
 */
package com.ixsario.android.recommend.logic;

import android.content.Context;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.logger.ILogResponse;
import com.ixsario.android.recommend.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequest implements Runnable {
	public static final String BASE_URL = "http://data.tvstore.example:8080/tvstore/faces.do";
	private ILogResponse handler = null;
	private Context ctx = null;

	public OrderRequest(ILogResponse handler, Context ctx) {
		this.handler = handler;
		this.ctx = ctx;
	}

	public void run() {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		try {
			con.put("method", "queryOrder");
			LauncherApplication.getInstance();
			String MacIndess = LauncherApplication.GetMac();
			if (MacIndess == null) {
				con.put("hardware", "");
			} else {
				con.put("hardware", MacIndess);
			}
			con.put("user", "45");
			con.put("server", LauncherApplication.SERVER_ID);
			obj.put("head", con);
			JSONObject con2 = new JSONObject();
			con2.put("orderNumber", "123456");
			obj.put("body", con2);

		} catch (JSONException e) {
			// A JSON error is only printed here, and whatever fields were already added are still
			// posted.
			e.printStackTrace();
		}

		final String content = obj.toString();
		String flag = HttpUtil.post(BASE_URL, content, 30000);
		handler.handlerResonse(this, flag);
	}
}
