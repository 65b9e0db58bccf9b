/*
 * Fetches one page of account history for the given user, hardware and server ids and reports the
 * raw reply to a HistoryCoutsom callback. run builds the request text with UntilTools, posts it
 * with HttpUtil, and always calls handlerhisResonse afterwards, so the task is meant to run off
 * the main thread.
 */
package com.ixsario.android.recommend.myaccount;

import android.content.Context;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class HistroyJson implements Runnable {

	private int server;
	private String hardware;
	private String userid;

	private static final int TIME_OUT = 1000;
	private String content = null;
	private HistoryCoutsom handler = null;
	private ListView listView;
	private ArrayList<History> historyItems;
	private ArrayList<Map<String, Object>> historyList = new ArrayList<Map<String, Object>>();
	int nowpage = 1;
	private Context context;
	private MySimpleAdapter adapter;

	public HistroyJson(HistoryCoutsom handler, Context c, int nowpage,
			String userid, String har, int serid) {
		this.nowpage = nowpage;

		this.handler = handler;
		this.nowpage = nowpage;
		this.userid = userid;
		this.server = serid;
		this.hardware = har;
	}

	@Override
	public void run() {
		Log.e("histroy", "run");

		content = UntilTools.hsitoryinfo(userid, nowpage, hardware, server);
		String requhistroy = null;
		// A null or blank request text skips the network call, so the callback receives null.
		if (content != null && content.trim().length() > 0) {
			try {
				DefaultHttpClient defoa = new DefaultHttpClient();
				requhistroy = HttpUtil.post(
						"http://data.tvs.example:8080/tvstore/faces.do",
						content, 10 * 1000);
				defoa.getParams().setParameter("http.connection.timeout",
						10000); // 超时设置
				defoa.getParams()
						.setParameter("http.socket.timeout", 10 * 1000);// 读取超时

				System.out.println("requsetHISTORY" + requhistroy);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Reached on every path; the result is null when the request was skipped or when the post
		// threw.
		handler.handlerhisResonse(this, requhistroy);
	}
}
