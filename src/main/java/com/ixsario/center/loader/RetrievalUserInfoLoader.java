/*
 * Reads user info through XCAPI.retrievalUserInfo for the server id, mac and user held in
 * GlobalConsts, so no parameters need to be set. The result is logged and returned; a failed call
 * leaves it null.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCUserinfoData;

public class RetrievalUserInfoLoader extends BaseAPILoader<XCUserinfoData> {

	public RetrievalUserInfoLoader(Context context) {
		super(context);
	}

	@Override
	public XCUserinfoData loadInBackground() {
		XCUserinfoData data = null;
		try {
			data = XCAPI.retrievalUserInfo(GlobalConsts.SERVERID,
					GlobalConsts.MAC, GlobalConsts.USER);
		} catch (Exception e) {
			// Appending "" keeps a missing message from reaching the log as a null argument.
			Log.e("loadinbackeground", e.getMessage() + "");
		}
		Log.e("XCUserinfoData data", data != null ? data + "" : "data is null"
				+ GlobalConsts.SERVERID + "/" + GlobalConsts.MAC + "/"
				+ GlobalConsts.USER);
		return data;
	}

}
