/*
 * Sends a prepared purchase request body to the store server and hands the reply text to
 * IhandlerResult.handlebuyinfo; it runs on whichever thread calls run, here the worker thread of
 * BuyGameActivity.
 */
package com.ixsario.android.recommend.pay;

import com.ixsario.android.recommend.util.HttpUtil;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class Buygamehandler implements Runnable {
	private static final int TIME_OUT = 1000;
	final public static String BASE_URL = "http://data.appstore.example:8080/tvstore/faces.do";
	Object object;
	String content = null;
	IhandlerResult handler = null;
	String postinfo = null;
	public Buygamehandler(IhandlerResult handle,String info) {
		handler = handle;
		postinfo  = info;
	}
	@Override
	public void run() {
		String requuserinfo = null;
		try {
			System.out.println("requseuser" + requuserinfo);
			DefaultHttpClient defoa = new DefaultHttpClient();
			requuserinfo = HttpUtil.post(BASE_URL, postinfo, 10000);
			defoa.getParams().setParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
			defoa.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,
					10000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the post throws or returns null, nothing is reported, so no result dialog appears.
		if (requuserinfo != null) {
			handler.handlebuyinfo(this, requuserinfo);
		}

	}
}
