/*
 * Asks the store server for modification information and passes the raw reply string, possibly
 * null, to an ILogResponse handler. The request has only a head naming the method, with no user,
 * hardware or body. run posts it with a 30000 timeout on the thread that calls it.
 */
package com.ixsario.android.recommend.logic;

import android.content.Context;

import com.ixsario.android.recommend.logger.ILogResponse;
import com.ixsario.android.recommend.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateReq implements Runnable {
	public static final String BASE_URL = "http://data.tvstore.example:8080/tvstore/faces.do";
	private ILogResponse handler = null;
	private Context ctx = null;
	public UpdateReq(ILogResponse handler, Context ctx) {
		this.handler = handler;
		this.ctx = ctx;
	}

	public void run() {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		try {
			con.put("method", "retrievalModifyInformation");

			obj.put("head", con);

		} catch (JSONException e) {

			e.printStackTrace();
		}


		final String content = obj.toString();

		String flag = HttpUtil.post(BASE_URL, content, 30000);
		handler.handlerResonse(this, flag);
	}
}
