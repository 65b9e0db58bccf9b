/*
 * Asks the store server for a user's account info with a retrievalUserInfo request and passes the
 * reply text to IhandlerResult.handleresult. The request carries the device MAC, the server ID and
 * the numeric user ID inside a head object.
 */
package com.ixsario.android.recommend.pay;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.util.HttpUtil;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HandleResult implements Runnable {
	private static final int TIME_OUT = 1000;
	final public static String BASE_URL = "http://data.appstore.example:8080/tvstore/faces.do";
	Object object;
	String content = null;
	IhandlerResult handler = null;

	String userid = null;

	public HandleResult(IhandlerResult handle, String uid) {
		handler = handle;
		userid = uid;
	}

	@Override
	public void run() {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		String requuserinfo = null;
		try {
			con.put("method", "retrievalUserInfo");
			con.put("hardware", LauncherApplication.GetMac());
			con.put("server", LauncherApplication.SERVER_ID);
			// userid must be a decimal integer; otherwise parseInt throws NumberFormatException,
			// which is outside the JSONException catch and ends run without a callback.
			con.put("user", Integer.parseInt(userid));
			obj.put("head", con);
			content = obj.toString();
			System.out.println("requseuser" + requuserinfo);
			DefaultHttpClient defoa = new DefaultHttpClient();
			requuserinfo = HttpUtil.post(BASE_URL, content, 10000);
			defoa.getParams().setParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
			defoa.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,
					10000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only a non-null reply reaches the callback.
		if (requuserinfo != null) {
			handler.handleresult(this, requuserinfo);
		}

	}
}
