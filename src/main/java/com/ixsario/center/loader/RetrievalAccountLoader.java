/*
 * Requests account XCUserinfoData from XCAPI.retrievalAccount using the server, mac and user
 * stored by setopamer. The reply is returned as is, and stays null after any exception.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCUserinfoData;

/**
 * 找回账号
 */
public class RetrievalAccountLoader extends BaseAPILoader<XCUserinfoData> {

	String server;
	String mac;
	int user;

	public RetrievalAccountLoader(Context context) {
		super(context);
	}

	public void setopamer(String server, String mac, int user) {
		this.server = server;
		this.mac = mac;
		this.user = user;
	}

	@Override
	public XCUserinfoData loadInBackground() {
		XCUserinfoData data = null;
		try {
			data = XCAPI.retrievalAccount(server, mac, user);
		} catch (Exception e) {
			// Concatenating "" logs "null" when the exception has no message.
			Log.e("loadinbackeground", e.getMessage() + "");
		}
		return data;
	}

}
