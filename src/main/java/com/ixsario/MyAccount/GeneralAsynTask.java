/*
 * Base AsyncTask with string parameters and a string result. It holds a context, an optional
 * progress dialog and flags that subclasses can set. onPostExecute only dismisses the dialog when
 * it is showing and never calls doPostExecute, so a subclass has to invoke it itself.
 */
package com.ixsario.MyAccount;

import android.content.Context;
import android.os.AsyncTask;

public abstract class GeneralAsynTask extends AsyncTask<String, Integer, String> {
	public CustomProgressDialog progressDialog;
	protected Context context;
	protected boolean alertResultNull = false;
	protected boolean showProgressDialog = true;
	protected boolean lockScreen = true;
	protected String prompt;
	protected boolean stopped = false;

	public GeneralAsynTask(Context context) {
		this.context = context;
	}
	
	public GeneralAsynTask(Context context, String prompt) {
		this.context = context;
		this.prompt = prompt;
	}

	public GeneralAsynTask(Context context, CustomProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
		this.context = context;
	}

	/**
	 * Chains to the single-context constructor, so progressDialog and prompt stay null.
	 */
	public GeneralAsynTask(Context context, boolean alertResultNull) {
		this (context);
		this.alertResultNull = alertResultNull;
	}
	/**
	 * 在任务开始时进行调用
	 */	
	@Override
	protected void onPreExecute() {
	}
	
	/**
	 * 任务结束时关闭进度对话框
	 */	
	@Override
	protected void onPostExecute(String result) {
		// The null check is needed because every constructor except the CustomProgressDialog one
		// leaves progressDialog null.
		if (null != progressDialog && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	/**
	 * 由子类实现，处理任务结果
	 */	
	protected abstract void doPostExecute(String result);

	public void doPreExecuteBeforeDialogShow() {
	}

	/**
	 * 设置是否显示进度对话框，默认为显示
	 * @param showProgressDialog
	 */	
	public void setShowProgressDialog(boolean showProgressDialog) {
		this.showProgressDialog = showProgressDialog;
	}

	public void setLockScreen(boolean lockScreen) {
		this.lockScreen = lockScreen;
	}
}
