/*
 * Requests one page of XCAppData from XCAPI.selectAllApp, filtered by the category id, price type
 * and type given to setParams, and logs the result before returning it.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCAppData;

public class SelectAllAppLoader extends BaseAPILoader<XCAppData> {

	private int pageIndex;
	private int pageSize;
	private int categoryId;
	private int priceType;
	private int type;

	public SelectAllAppLoader(Context context) {
		super(context);
	}

	/**
	 * The arguments reach selectAllApp in exactly this order (page index, page size, category id,
	 * price type, type) with no change, and each is 0 until set here.
	 */
	public void setParams(int pageIndex,int pageSize,int categoryId,int priceType,int type) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.categoryId = categoryId;
		this.priceType = priceType;
		this.type = type;
	}
	@Override
	public XCAppData loadInBackground() {
		XCAppData data = null;
		try {
			data = XCAPI.selectAllApp(pageIndex, pageSize, categoryId, priceType, type);
		} catch (Exception e) {
			Log.e("loadInBackground", e.getMessage());
		}
		Log.e("data==============", data + "");
		return data;
	}

}
