/*
 * Base for requests that fill a parameter map, send it, parse the reply and pass the result to an
 * IResponseHandler. run() calls setParameters, then either posts to a fixed endpoint or does a GET
 * through HttpUtil, then calls parseResponse and handleResponse. Subclasses supply the two
 * abstract steps and set mFace and action.
 */
package com.ixsario.android.recommend.myaccount;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

public abstract class Request implements Runnable {
	public static final int ACTION_GET = 0;
	public static final int ACTION_POST = 1;

	protected String TAG = "Request";

	protected Context context;
	protected IResponseHandler respHandler;
	protected static String ticket;
	UserInfoTable infoTable = new UserInfoTable();


	public boolean isFinished;
	protected String mFace = "";
	protected int action = ACTION_POST;

	protected boolean useCache = true;
	public int dataNumber = 1;
	public int pageNumber = 1;
	public int pageIndex = 1;
	public static String hardware;

	abstract protected void setParameters(HashMap<String, Object> paramaters)throws IOException;

	protected HashMap<String, Object> mParameter = new HashMap<String, Object>();

	public Request(IResponseHandler respHandler, Context context) {
		this.context = context;
		this.respHandler = respHandler;

	}

	abstract protected Object parseResponse(Request request, String resp)
			throws IOException;

	@Override
	public void run() {
		boolean notified = false;
		try {

			setParameters(mParameter);
			String resp = null;
			if (action == ACTION_POST) {
				HttpTools tools = new HttpTools() {
					@Override
					public HashMap<String, Object> createBody(String... string) {
						return null;
					}
				};

				String url = "http://data.tvstore-api.example:8080/tvstore/faces.do";
				// With no user id the post is skipped, and resp stays null when it reaches
				// parseResponse.
				if (infoTable.getUserID() != null){
				resp = tools.post(url,
						tools.createHeader(mFace, infoTable.getUserID()),
						mParameter);
				}

				Log.i(TAG, "---resp : " + resp);

			} else {

				resp = HttpUtil.get(mFace, mParameter, useCache);

			}

			if (respHandler != null) {
				Log.e(TAG, "4");
				Object result = parseResponse(this, resp);
				// Set before the call so that an exception thrown by the handler itself does not
				// trigger the null notification below and a second call.
				notified = true;
				respHandler.handleResponse(this, result);
			}

			isFinished = true;

			Log.i(TAG, "send Message :" + this + " success!");
		} catch (Exception e) {
			e.printStackTrace();
			isFinished = true;
			// On any failure isFinished is still set, and the handler gets a null result once
			// unless it was already called.
			if (!notified && respHandler != null) {
				try {
					respHandler.handleResponse(this, null);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	}
}
