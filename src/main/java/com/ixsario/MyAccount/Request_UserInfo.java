/*
 * Runnable that builds a request body with UntilTools.userinfo from the user id, hardware, server
 * and phone, and posts it through HttpUtil.post with a 10-second limit. A non-null reply is passed
 * to the handler's handleResponseUser.
 */
package com.ixsario.MyAccount;

import android.content.Context;
import android.util.Log;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class Request_UserInfo implements Runnable {

	private String server;
	private String phone;       //电话
	private String userid;
	private String hardware;

	private HistoryCoutsom handler = null;
	protected Context context;
	private String content = null;
	private  final static int TIME_OUT = 10000;//设置超时

	public Request_UserInfo(HistoryCoutsom handler, Context context,String userid,
			String hardware,String server,String phone) {
		this.context = context;
		this.handler = handler;
		this.userid = userid;
		this.server = server;
		this.phone = phone;
		this.hardware = hardware;
	
	}

	@Override
	public void run() {
		Log.e("userinfo", "run");
		content = UntilTools.userinfo(userid,hardware,server,phone);
		String requuserinfo = null;
		// A null or blank body skips the request entirely, and the handler is not called.
		if (content != null && content.trim().length() > 0) {
			try {
				DefaultHttpClient defoa = new DefaultHttpClient();
				requuserinfo = HttpUtil.post( "http://data.tvstore.example/tvstore/faces.do", content, TIME_OUT);
				defoa.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				defoa.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
				System.out.println("requseuser"+requuserinfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the post throws or returns null, the handler is not called, so callers get no
			// signal of failure.
			if (requuserinfo != null) {
				handler.handleResponseUser(this, requuserinfo);
			}
		}
	}
}
