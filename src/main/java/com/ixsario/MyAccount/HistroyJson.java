/*
 * A Runnable that fetches one page of history. UntilTools.hsitoryinfo builds the request body from
 * user id, page, hardware and server. HttpUtil.post sends it with a 10-second timeout, and the
 * reply, or null, goes to handlerhisResonse.
 */
package com.ixsario.MyAccount;

import android.content.Context;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class HistroyJson implements Runnable {
	private static final int TIME_OUT = 10000;
	private Context context;
	private String content = null;
	private HistoryCoutsom handler = null;
	private ArrayList<Map<String, Object>> historyList = new ArrayList<Map<String, Object>>();
	private ArrayList<History> historyItems;
	private MySimpleAdapter adapter;
	private ListView listView;
	int nowpage = 1;
	private String userid;
	private String hardware;
	private String server;

	public HistroyJson(HistoryCoutsom handler, Context context, int nowpage,
			String userid, String hardware, String server) {

		this.nowpage = nowpage;
		this.handler = handler;
		this.nowpage = nowpage;
		this.userid = userid;
		this.server = server;
		this.hardware = hardware;
	}

	@SuppressWarnings("null")
	public void run() {
		Log.e("histroy", "run");
		String requsetHISTORY = null;
		content = UntilTools.hsitoryinfo(userid, nowpage, hardware,
				server);

		// A null or blank body skips the request, but the handler is still called and gets null.
		if (content != null && content.trim().length() > 0) {
			try {

				DefaultHttpClient defoa = new DefaultHttpClient();
				requsetHISTORY = HttpUtil.post("http://data.tvstore.example:/tvstore/faces.do", content, TIME_OUT);

				defoa.getParams().setParameter("http.connection.timeout",
						10000);
				defoa.getParams().setParameter("http.socket.timeout", 10000);
				System.out.println("requsetHISTORY" + requsetHISTORY);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		// Runs on whichever thread ran this Runnable, and also after a caught exception, in which
		// case the reply may be null.
		handler.handlerhisResonse(this, requsetHISTORY);
	}
}
