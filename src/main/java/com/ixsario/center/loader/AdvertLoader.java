/*
 * Sends a package name and a comment count to XCAPI.doScore and returns the XCCommonData it gets
 * back; setParams must store both values first, and data stays null if the call throws, which the
 * error-level log line then reports.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCCommonData;

/**
 * 广告商载入器
 */
public class AdvertLoader extends BaseAPILoader<XCCommonData> {

	String pkgName;
	int commentNum;

	public AdvertLoader(Context context) {
		super(context);
	}

	public void setParams(String pkgName, int commentNum) {
		this.pkgName = pkgName;
		this.commentNum = commentNum;
	}

	@Override
	public XCCommonData loadInBackground() {
		XCCommonData data = null;
		try {
			data = XCAPI.doScore(pkgName, commentNum);
		} catch (Exception e) {
			Log.e("loadinbackeground", e.getMessage());
		}
		Log.e("XCCommetData data", data != null ? data + "" : "data is null");
		return data;
	}

}
