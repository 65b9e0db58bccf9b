/*
 * Sends a package name and a comment count to XCAPI.doScore and returns the XCCommonData result,
 * with data left null if the call throws. The result's string form, or "data is null", is then
 * written at error level.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCCommonData;

/**
 * 评分载入器
 */
public class DoScoreLoader extends BaseAPILoader<XCCommonData> {

	String pkgName;
	int commentNum;

	public DoScoreLoader(Context context) {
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
