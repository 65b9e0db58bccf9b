/*
 * Base class for requests that run as Runnables. run asks the subclass to fill mParameter through
 * setParameters, sends it, passes the raw reply to parseResponse, and delivers the parsed object
 * to respHandler. POST, the default action, goes through HttpTools to a fixed endpoint with a
 * header built from mFace and the stored user id; any other action uses HttpUtil.get with
 * useCache. isFinished is set on both the success and the failure path.
 */
package com.ixsario.MyAccount;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

public abstract class Request implements Runnable {
	public static final int ACTION_GET = 0;
	public static final int ACTION_POST = 1;
	protected String TAG = "Request";
	public static String hardware;  
	UserInfoTable  infoTable = new UserInfoTable();
	protected static String ticket;
	protected Context context;
	protected IResponseHandler respHandler;
	protected String mFace = "";
	protected int action = ACTION_POST;
	public int dataNumber = 1;  //总数据条数
	
	public int pageNumber = 1;
	public int pageIndex = 1;    //指定返回某一页的结果
	public boolean isFinished;
	protected boolean useCache = true;
	protected HashMap<String, Object> mParameter = new HashMap<String, Object>();

	public Request(IResponseHandler respHandler, Context ctx) {
		context = ctx;
		this.respHandler = respHandler;
	}

	@Override
	public void run() {
		boolean notified = false;
		try {	
			setParameters(mParameter);
			String resp = null;
			if (action == ACTION_POST) {
				HttpTools tools = new HttpTools() {
					
					@Override
					public HashMap<String, Object> createBody(String... args) {
						return null;
					}
				};
				String url = "http://data.tvstore.example:/tvstore/faces.do";
				// With no stored user id no POST is sent and resp stays null, and that null still
				// goes to parseResponse.
				if(infoTable.getUserID()!=null){
					resp = tools.post(url, tools.createHeader(mFace,infoTable.getUserID()), mParameter);
				}
				Log.i(TAG, "---resp : " + resp);
			} else {
				resp = HttpUtil.get(mFace, mParameter, useCache);
			}
			if (respHandler != null) {
				Log.e(TAG, "4");
				Object result = parseResponse(this, resp);
				// notified is set before handleResponse, so an exception thrown inside the handler
				// does not lead to a second, null delivery in the catch block.
				notified = true;
				respHandler.handleResponse(this, result);
			}
			isFinished = true;
			Log.i(TAG, "send Message :" + this +  " success!");
		} catch (Exception e) {		
			e.printStackTrace();
			// On any failure before delivery, the handler receives null as the result; an
			// exception from that call is only printed.
			if (respHandler != null && !notified) {
				try {
					respHandler.handleResponse(this, null);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			isFinished = true;
		}	
	}  

	protected abstract void setParameters(HashMap<String, Object> params)
			throws IOException;

	protected abstract Object parseResponse(Request req, String resp)
			throws IOException;
}
