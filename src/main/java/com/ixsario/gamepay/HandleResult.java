/*
 * Fetches the current user's account info with a retrievalUserInfo request whose head carries the
 * MAC, server, version and user, then passes a non-null reply to handleresult on the running
 * thread.
 */
package com.ixsario.gamepay;

import android.content.Context;
import android.util.Log;

import com.ixsario.MyAccount.RuquestTool;
import com.ixsario.MyAccount.UserInfoMation;
import com.ixsario.api.XCAPI;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class HandleResult implements Runnable {
	Object object;
	String content = null;
	IhandlerResult handler = null;
	String userid = null;
	Context context;
	private static final int TIME_OUT = 10000;

	public HandleResult(IhandlerResult handle, Context context, String uid) {

		handler = handle;
		userid = uid;
		this.context = context;
	}

	/**
	 * Only JSONException is caught here; when RuquestTool.post returns null the callback is
	 * skipped and no balance update follows.
	 */
	public void run() {

		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		String requuserinfo = null;
		try {
			con.put("method", "retrievalUserInfo");
			con.put("hardware", UserInfoMation.getmacadress());
			con.put("server", XCAPI.mServer);
			con.put("version", "0.2");
			con.put("user", XCAPI.mUser);
			obj.put("head", con);
			content = obj.toString();
			DefaultHttpClient defoa = new DefaultHttpClient();
			requuserinfo = RuquestTool.post("http://data.tvstore.example/tvstore/faces.do", content,
					TIME_OUT);
			defoa.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			defoa.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			Log.e("content", content + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (requuserinfo != null)
			handler.handleresult(this, requuserinfo);

	}

}
