/*
 * Fetches the XCCategoryData from XCAPI.selectAllCategory, which takes no arguments; data stays
 * null if the call throws.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCCategoryData;

/**
 * 根据抓到的数据显示是有多少项
 */
public class SelectAllCategoryLoader extends BaseAPILoader<XCCategoryData> {

	public SelectAllCategoryLoader(Context context) {
		super(context);
	}

	@Override
	public XCCategoryData loadInBackground() {
		XCCategoryData data = null;
		try {
			data = XCAPI.selectAllCategory();
		} catch (Exception e) {
			Log.e("loadInBackground", e.getMessage());
		}
		return data;
	}

}
