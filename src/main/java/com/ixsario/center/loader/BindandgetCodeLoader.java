/*
 * Passes a method string, option type, mobile number, server, mac and user to XCAPI.BindPhone when
 * the load runs. These values are set either by the long constructor or by setParams.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCBindMobileData;

public class BindandgetCodeLoader extends BaseAPILoader<XCBindMobileData> {

	int optionType;
	String method;
	String mobile;
	String server;
	String mac;
	int user;

	/**
	 * With this constructor every field stays null or 0 until setParams is called.
	 */
	public BindandgetCodeLoader(Context context) {
		super(context);
	}

	public BindandgetCodeLoader(Context context, String method,
			int optionType, String mobile, String server, String mac, int user) {
		super(context);
		this.method = method;
		this.mobile = mobile;
		this.optionType = optionType;
		this.server = server;
		this.mac = mac;
		this.user = user;
	}

	public void setParams(String method, int optionType, String mobile,
			String server, String mac, int user) {
		this.method = method;
		this.mobile = mobile;
		this.optionType = optionType;
		this.server = server;
		this.mac = mac;
		this.user = user;
	}

	@Override
	public XCBindMobileData loadInBackground() {
		XCBindMobileData data = null;
		try {
			// A failure from BindPhone is logged and leaves data null, so callers must read null
			// as a failed request rather than an empty result.
			data = XCAPI.BindPhone(method, optionType, mobile, server, mac, user);
		} catch (Exception e) {
			Log.e("loadinbackeground", e.getMessage());
		}
		return data;
	}

}
