/*
 * Base class for store requests run as a Runnable: a subclass sets mFace and optionally action and
 * useCache, fills the parameter map in setParameters, and turns the reply JSON into an object in
 * parseResponse. run fetches by GET or POST, tries a second time when the first answer is null,
 * copies paging data from a page object, and hands the parsed result to respHandler.
 */
package com.ixsario.android.recommend.appstore.logic;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.appstore.BaseActivity;
import com.ixsario.android.recommend.util.HttpUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class Request implements Runnable {
	public static final int ACTION_GET = 0;
	public static final int ACTION_POST = 1;

	/**
	 * Log跟踪ID
	 */
	protected String TAG = "Request";
	/**
	 * FaceID
	 */
	protected String mFace = "";
	/**
	 * 请求方法
	 */
	protected int action = ACTION_GET;
	/**
	 * 是否使用缓存
	 */
	public boolean useCache = true;
	/**
	 * 响应数据条数
	 */
	public int dataNumber = 1;
	/**
	 * 响应页数
	 */
	public int pageNumber = 1;//总页数
	/**
	 * 响应实际对应页号
	 */
	public int pageIndex = 1;//分页号
	/**
	 * 是否执行完该请求,true为已经执行完
	 */
	public boolean isFinished;//是否请求完毕
	
	/**
	 * Reused across runs; setParameters writes into it each time, so keys from an earlier run stay
	 * unless overwritten.
	 */
	protected HashMap<String, String> mParameter = new HashMap<String, String>();
	/**
	 * Android 组件Content
	 */
	protected Context context;
	protected IResponseHandler respHandler;
	
	public Request(IResponseHandler respHandler, Context ctx) {
		this.context = ctx;
		this.respHandler = respHandler;
	}
	
	public void run() {
		boolean fetched = false;
		try {
			setParameters(mParameter);
			String respContent = null;
			if(action == ACTION_POST) {
				respContent = HttpUtil.post(mFace, mParameter);
			}else {
				// GET casts context to BaseActivity, so GET requests need a BaseActivity context.
				respContent = HttpUtil.get((BaseActivity)context, mFace, mParameter, useCache);
			}
			if(respContent == null) {
				if(action == ACTION_POST) {
					respContent = HttpUtil.post(mFace, mParameter);
				}else {
					respContent = HttpUtil.get((BaseActivity)context, mFace, mParameter, useCache);
				}
				
			}
			// Set once fetching finishes without throwing, so a later parse or handler failure
			// does not cause a refetch. isFinished below is set even when both attempts returned
			// null and no handler was called.
			fetched = true;
			System.out.println(" response ");
			if(respHandler != null && respContent != null) {
				JSONObject obj = new JSONObject(respContent);
				if(obj.has("page")) {
					// For example, page {pageCount 5, recordNumber 42, pageIndex 2} sets
					// pageNumber 5, dataNumber 42 and pageIndex 2; without page the defaults of 1
					// stay.
					pageNumber = obj.getJSONObject("page").getInt("pageCount");
					dataNumber = obj.getJSONObject("page").getInt("recordNumber");
					pageIndex = obj.getJSONObject("page").getInt("pageIndex");
				}
				respHandler.handleResponse(this, parseResponse(this, obj));
			}
			this.isFinished = true;
			Log.i(TAG, "send Message :" + this + " success!");
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "request again ... ... ");
			// 只有GET方式才重试
			if(action != ACTION_POST && !fetched) {
				String respContent = HttpUtil.get((BaseActivity)context, mFace, mParameter, useCache);
				
				if(respHandler != null && respContent != null) {
					try {
						JSONObject obj = new JSONObject(respContent);
						
						if(obj.has("page")) {
							pageNumber = obj.getJSONObject("page").getInt("pageCount");
							dataNumber = obj.getJSONObject("page").getInt("recordNumber");
							pageIndex = obj.getJSONObject("page").getInt("pageIndex");
						}
						respHandler.handleResponse(this, parseResponse(this, obj));
						Log.i(TAG, "send Message :" + this + " success!");
						this.isFinished = true;
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					
				}
			}
		}
	}
	
	protected abstract Object parseResponse(Request req, JSONObject obj) throws IOException;
	protected abstract void setParameters(HashMap<String, String> parameter) throws IOException;
	
}
