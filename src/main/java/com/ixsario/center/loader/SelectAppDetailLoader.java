/*
 * Looks up XCAppDetailData by app id or by package name, depending on which constructor was used,
 * through the matching XCAPI.selectApp overload.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCAppDetailData;

public class SelectAppDetailLoader extends BaseAPILoader<XCAppDetailData> {

	private int AppId = 0;
	private String pkgName = null;

	public SelectAppDetailLoader(Context context , int id) {
		super(context);
		AppId = id;
	}
	public SelectAppDetailLoader(Context context , String pkg) {
		super(context);
		pkgName = pkg;
	}
	
	@Override
	public XCAppDetailData loadInBackground() {
		XCAppDetailData data = null;
		try {
			// An id of 0 counts as unset, so the package branch is tried next. With id 0 and a
			// null or empty package name, neither call is made and null is returned.
			if (AppId != 0) {
				data = XCAPI.selectApp(AppId);
			} else if (pkgName != null && !pkgName.equals("")) {
				data = XCAPI.selectApp(pkgName);
			}
		} catch (Exception e) {
			Log.e("loadInBackground", e.getMessage());
		}
		return data;
	}

}
