/*
 * Base for async HTTP tasks built on GeneralAsynTask. The four constructors pass their arguments
 * up and keep the Context, and subclasses receive results through doPostExecute.
 */
package com.ixsario.MyAccount;

import android.content.Context;

/**
 * Http请求异步任务
 */
public abstract class HttpRequestAsynTask extends GeneralAsynTask {
	private int i = 10000;
	protected Context context;
	public static final boolean DEMO = false;

	public HttpRequestAsynTask(Context context, CustomProgressDialog pd) {
		super(context, pd);
		this.context = context;
	}

	public HttpRequestAsynTask(Context context) {
		super(context);
		this.context = context;
	}

	public HttpRequestAsynTask(Context context, String tip) {
		super(context, tip);
		this.context = context;
	}

	public HttpRequestAsynTask(Context context, boolean isNeedShowAlert) {
		super(context, isNeedShowAlert);
		this.context = context;
	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);

		// doPostExecute runs only if the task is not stopped and the result is neither null nor
		// empty.
		if (!stopped) {
			if (result != null && !"".equals(result)) {
				if (!stopped) {
					doPostExecute(result);
				}
			}
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return "测试结果";
	}
}
