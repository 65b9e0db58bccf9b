/*
 * Posts a prepared purchase request to the store endpoint through HttpUtil.post with a 10-second
 * timeout and hands any non-null reply text to the caller's handlebuyinfo. It runs on whichever
 * thread executes it; BuyGameActivity posts it to its request looper.
 */
package com.ixsario.gamepay;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.XCAPI;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class Buygamehandler implements Runnable {
	Object object;
	String content = null;
	IhandlerResult handler = null;
	String postinfo = null;
	Context context;
	private static final int TIME_OUT = 10000;

	/**
	 * postinfo is sent unchanged; BuyGameActivity builds it with buygame.
	 */
	public Buygamehandler(IhandlerResult handle, String postinfo, Context context) {
		handler = handle;
		this.postinfo = postinfo;
		this.context = context;
	}

	private String addString(String appId) {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		String Jcontent = null;
		try {
			con.put("method", "exchangeCentre");
			con.put("hardware", TvLauncherActivity.getInstance().MacAddress);
			con.put("version", "1.2");
			con.put("user", XCAPI.mUser);
			con.put("server", String.valueOf(XCAPI.mServer));
			obj.put("head", con);

			JSONObject con2 = new JSONObject();
			con2.put("type", 1);
			con2.put("appId", appId);
			con2.put("payType", 1);
			obj.put("body", con2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (obj != null) {
			Jcontent = obj.toString();
			Log.e("buyJcontent", Jcontent + "");
		}
		return Jcontent;
	}

	/**
	 * Any exception from the post is printed and swallowed, leaving the reply null, so the
	 * callback is skipped and the caller gets no outcome.
	 */
	public void run() {
		String requuserinfo = null;
		try {
			System.out.println("requseuser" + requuserinfo);
			DefaultHttpClient defoa = new DefaultHttpClient();

			requuserinfo = HttpUtil.post("http://data.tvstore.example/tvstore/faces.do",
					postinfo, TIME_OUT);
			defoa.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			defoa.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (requuserinfo != null)
			handler.handlebuyinfo(this, requuserinfo);

	}
}
