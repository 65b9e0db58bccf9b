/*
 * Runnable that builds the JSON envelope for an exchangeCentre call and posts it to BASE_URL, then
 * passes itself and the post result to the ILogResponse handler. The head carries the device MAC,
 * an empty user and the server id. The body carries type 21001, payType 1 and the download path
 * given to the constructor. The handler must be non-null, or run throws after the post.
 */
package com.ixsario.android.recommend.logic;

import android.content.Context;
import android.view.View;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.logger.ILogResponse;
import com.ixsario.android.recommend.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerRequest implements Runnable {

	public static final String BASE_URL = "http://data.appstore.example:8080/tvstore/faces.do";

	private String downUrl;
	private Context ctx = null;
	private ILogResponse handler = null;
	public View view;

	public ConsumerRequest(ILogResponse respHandler, Context ctx,
			String url, View v) {
		this.handler = respHandler;
		this.ctx = ctx;
		this.downUrl = url;
		this.view = v;
	}

	@Override
	public void run() {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		try {
			con.put("method", "exchangeCentre");
			LauncherApplication.getInstance();
			String MacIndess=LauncherApplication.GetMac();
			// A missing MAC is sent as an empty hardware string rather than omitted.
			if(MacIndess==null){
				con.put("hardware","");
			}else{
				con.put("hardware", MacIndess);
			}
			con.put("user", "");
			con.put("server", LauncherApplication.SERVER_ID);
			obj.put("head", con);

			JSONObject con2 = new JSONObject();
			con2.put("type", "21001");
			con2.put("payType", 1);
			con2.put("downloadPath", downUrl);
			obj.put("body", con2);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String content = obj.toString();
		// 30 * 1000 gives a 30000 ms socket timeout.
		int sock_timeout = 30 * 1000;

		// The handler is called whatever post returns, so it must cope with an error result.
		handler.handlerResonse(this, HttpUtil.post(BASE_URL, content,
				sock_timeout));
	}

}
