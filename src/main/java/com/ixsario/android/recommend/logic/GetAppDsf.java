package com.ixsario.android.recommend.logic;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.tools.HttpTools;
import com.ixsario.android.recommend.util.GetUserInfo;

import java.util.HashMap;

/**
 * The details of an app another program (a third party, "dsf") asks the detail page to show, by
 * its package name: getApp asked on the thread that runs it, the AppInfoItem (or null when there
 * is none) handed to handlerResonseDsf.
 */
public class GetAppDsf implements Runnable {
	private static final String TAG = "GetAppDsf";
	private static final String URL = "http://data.tvstore.example:8080/tvstore/faces.do";
	private Context context;
	private GetAppResponseDsf respHandler;
	private String pkgName;

	public GetAppDsf(Context ctx, GetAppResponseDsf respHandler, String pkgName) {
		this.context = ctx;
		this.respHandler = respHandler;
		this.pkgName = pkgName;
	}

	@Override
	public void run() {
		HttpTools tools = new HttpTools() {
			@Override
			public HashMap<String, Object> createBody(String... params) {
				return null;
			}
		};
		String userId = "";
		try {
			userId = GetUserInfo.getUserInf().getUserID();
		} catch (Exception e) {
			Log.i(TAG, "no user: " + e);
		}
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put("pkgName", pkgName);
		String resp = tools.post(URL, tools.createHeader("getApp", userId), body);
		respHandler.handlerResonseDsf(this, GetApp.parse(resp));
	}
}
