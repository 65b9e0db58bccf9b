/*
 * Base for store-server requests: a subclass fills mParameter in setParameters, run sends it, and
 * the subclass turns the reply string into a result in parseResponse. With ACTION_POST, the
 * default, the body goes through HttpTools with a header built from mFace and the current user ID;
 * otherwise HttpUtil.get uses mFace with the parameters and cache flag. A handler gets at most one
 * callback per run, with null when sending or parsing fails.
 */
package com.ixsario.android.recommend.logic;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.tools.HttpTools;
import com.ixsario.android.recommend.util.GetUserInfo;
import com.ixsario.android.recommend.util.HttpUtil;

import java.io.IOException;
import java.util.HashMap;

public abstract class Request implements Runnable {
	public static String hardware;
	protected static String ticket;
	public static final int ACTION_GET = 0;
	public static final int ACTION_POST = 1;

	protected String TAG = "Request";
	protected Context context;
	protected IResponseHandler respHandler;
	protected String mFace = "";
	protected int action = ACTION_POST;
	protected boolean useCache = true;
	/**
	 * Filled by setParameters at the start of each run. The map is never cleared, so running an
	 * instance again writes into the same map.
	 */
	protected HashMap<String, Object> mParameter = new HashMap<String, Object>();
	public boolean isFinished;
	public int dataNumber = 1;
	public int pageNumber = 1;
	public int pageIndex = 1;

	public Request(IResponseHandler respHandler, Context ctx) {
		this.context = ctx;
		this.respHandler = respHandler;
	}

	public void run() {
		String resp = null;
		// Set before the callback, so an exception thrown inside the handler does not cause a
		// second, null callback from the catch block.
		boolean handled = false;
		try {
			this.setParameters(mParameter);
			if (this.action == ACTION_POST) {

				HttpTools tools = new HttpTools() {
					@Override
					public HashMap<String, Object> createBody(String... params) {
						return null;
					}

				};
				String str_userid = new String();
				String url = "http://data.tvstore.example:8080/tvstore/faces.do";
				try{
					// Any failure reading the user, such as missing user info, is printed and
					// leaves the ID empty, which sends the empty-user header below. A null ID
					// takes the same branch.
					str_userid = GetUserInfo.getUserInf().getUserID();
				}catch (Exception e) {
					System.out.println(TAG + ": " + e);
				}
				if(str_userid != null && !str_userid.equals("")){
					resp = tools.post(url,
							tools.createHeader(mFace, GetUserInfo.getUserInf().getUserID()),
							mParameter);
					Log.i(TAG, "response is come back! ");
				}else{
					resp = tools.post(url, tools.createHeader(mFace,""), mParameter);
					Log.i(TAG, "response is come back! userid is null !");
				}
			} else {
				resp = HttpUtil.get(mFace, mParameter, useCache);
			}

			if (this.respHandler != null) {
				Log.e(TAG, "4");
				// parseResponse receives the raw reply, which may be null if the transport
				// returned nothing, so subclasses must accept null.
				Object result = parseResponse(this, resp);
				handled = true;
				this.respHandler.handleResponse(this, result);
			}

			// Reached only when nothing threw, so a failed run leaves isFinished false.
			isFinished = true;
			Log.i(TAG, "send Message :" + this+" success!");
		} catch (Exception e) {

			e.printStackTrace();
			if (this.respHandler != null && !handled) {
				this.respHandler.handleResponse(this, null);
			}
		}
	}

	protected abstract void setParameters(HashMap<String, Object> parameter)
			throws IOException;

	protected abstract Object parseResponse(Request req, String resp)
			throws IOException;

}
