/*
 * Requests XCPayWaysData from XCAPI.getPayways using the server id, mac and user held in
 * GlobalConsts plus the flag given to the constructor, and returns the reply.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCPayWaysData;

public class GetPayWaysLoader extends BaseAPILoader<XCPayWaysData> {

	String server;
	String mac;
	int user;
	
	boolean flag = false;

	int commentNum;
	String pkgName;

	public GetPayWaysLoader(Context context,boolean flag) {
		super(context);
		this.flag = flag;
	}
	

	@Override
	public XCPayWaysData loadInBackground() {
		XCPayWaysData data = null;
		try {
			data = XCAPI.getPayways(GlobalConsts.SERVERID, GlobalConsts.MAC, GlobalConsts.USER, flag);
		} catch (Exception e) {
			// Appending "" turns a missing exception message into the string "null" before it is
			// logged.
			Log.e("loadinbackeground", e.getMessage() + "");
		}
		Log.e("XCPayWaysData data", data != null ? data + "" : "data is null"
				+ GlobalConsts.SERVERID + "/" + GlobalConsts.MAC + "/"
				+ GlobalConsts.USER);
		return data;
	}

}
