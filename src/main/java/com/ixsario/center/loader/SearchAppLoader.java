/*
 * Fetches one page of XCSearchAppData from XCAPI.searchApp. When a reply arrives, its data is
 * passed to XCDataUtils.syncAppNameMapping with the loader's Context before the reply is returned.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCSearchAppData;
import com.ixsario.center.database.XCDataUtils;

public class SearchAppLoader extends BaseAPILoader<XCSearchAppData> {
	
	private int pageIndex;
	private int pageSize;

	public SearchAppLoader(Context context) {
		super(context);
	}

	/**
	 * Both values go to searchApp unchanged and stay 0 until this method runs.
	 */
	public void setParams(int pageIndex, int pageSize) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public XCSearchAppData loadInBackground() {
		XCSearchAppData data = null;
		try {
			data = XCAPI.searchApp(pageIndex, pageSize);
		} catch (Exception e) {
			Log.e("loadInBackground", e.getMessage());
		}
		
		if (data != null) {
			XCDataUtils.syncAppNameMapping(getContext(), data.data);
		}
		return data;
	}
}
