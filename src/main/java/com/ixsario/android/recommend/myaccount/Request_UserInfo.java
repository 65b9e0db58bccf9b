/*
 * Fetches the user's account info in one call: run() builds a request body with
 * UntilTools.userinfo, posts it with a 10-second timeout and passes any non-null reply to the
 * HistoryCoutsom callback. The callback runs on the thread that executes run().
 */
package com.ixsario.android.recommend.myaccount;

import android.content.Context;
import android.util.Log;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 描述：得到用户信息的请求
 */
public class Request_UserInfo implements Runnable {
	  private static final int TIME_OUT = 10000;
	private String content = null;
	private HistoryCoutsom handler = null;
	private String userid;
	private String hardware;
	private int server;
	private String phone;
	protected Context context;

	public Request_UserInfo(HistoryCoutsom callback,Context context,String userid, String hardware, int server, String phone){
		this.context = context;
		handler = callback;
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
		// A null or blank body means nothing is sent and the callback is never called.
		if (content != null && content.trim().length() > 0) {
			try {
				DefaultHttpClient defoa = new DefaultHttpClient();
				//创建了一个post请求
				requuserinfo = HttpUtil.post("http://data.tvstore-api.example:8080/tvstore/faces.do",
						content, TIME_OUT);
				defoa.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				defoa.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
				System.out.println("requseuser" + requuserinfo);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// A failed post leaves requuserinfo null, so errors are only logged.
			if (requuserinfo != null) {
				handler.handleResponseUser(this, requuserinfo);
			}

	}
   }
}
