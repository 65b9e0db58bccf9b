/*
 * Base async task whose subclasses receive a server reply through doPostExecute; each constructor
 * passes its arguments to GeneralAsynTask and keeps the context.
 */
package com.ixsario.android.recommend.myaccount;

import android.content.Context;

public abstract class HttpRequestAsynTask extends GeneralAsynTask{
	
	private String url;
	private int timeout = 10000;
	private String connect;
	protected Context context;
	public static final boolean DEMO = false;
	
	public HttpRequestAsynTask(Context context) {
		super(context);
		this.context = context;
	}
	
	public HttpRequestAsynTask(Context context, String prompt) {
		super(context, prompt);
		this.context = context;
	}
	
	public HttpRequestAsynTask(Context context, boolean alertToastIfNull) {
		super(context, alertToastIfNull);
		this.context = context;
	}
	
	public HttpRequestAsynTask(Context context, CustomProgressDialog dialog) {
		super(context, dialog);
		this.context = context;
	}

	/**
	 * Forwards the result only when the inherited stopped flag is clear and the result is neither
	 * null nor empty; otherwise only the superclass handling runs.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (!stopped) {
			if (result != null && !"".equals(result) && !stopped) {
				doPostExecute(result);
				return;
			}
		}
	}
	
	/**
	 * Ignores params and always returns the same non-empty string, so onPostExecute passes it on
	 * unless the task is stopped.
	 */
	@Override
	protected String doInBackground(String... params) {
		//测试用代码
		return "测试结果";
	}
	
}
