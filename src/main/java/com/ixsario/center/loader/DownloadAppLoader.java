/*
 * Requests an XCDownloadPath from XCAPI.exchangeCentre using an app id, a type and a pay type,
 * each 0 until setParams runs.
 */
package com.ixsario.center.loader;

import android.content.Context;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCDownloadPath;

/**
 * 兑换游戏中心
 */
public class DownloadAppLoader extends BaseAPILoader<XCDownloadPath> {

	private int appId = 0;
	private int type = 0;
	private int payType = 0;

	public DownloadAppLoader(Context context) {
		super(context);
	}

	public void setParams(int appId, int type, int payType) {
		this.appId = appId;
		this.type = type;
		this.payType = payType;
	}

	@Override
	public XCDownloadPath loadInBackground() {
		XCDownloadPath apps = null;
		try {
			apps = XCAPI.exchangeCentre(appId, type, payType);
		} catch (Exception e) {
			// Failures only print a stack trace, and apps stays null for the return.
			e.printStackTrace();
		}
		return apps;
	}

}
