/*
 * Fetches an XCPosterDate from XCAPI.getPoster for an identifier and a time range stored by
 * setParams, logging once on entry and once after the call.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCPosterDate;

public class GetPosterLoader extends BaseAPILoader<XCPosterDate> {

	String identifier;
	String endTime;
	String startTime;

	public GetPosterLoader(Context context) {
		super(context);
	}

	/**
	 * startTime comes before endTime here and in the getPoster call. Both strings reach the API
	 * with no check or parsing.
	 */
	public void setParams(String identifier, String startTime, String endTime) {
		this.identifier = identifier;
		this.endTime = endTime;
		this.startTime = startTime;
	}

	@Override
	public XCPosterDate loadInBackground() {
		Log.e("loadInBackground", "loadInBackground");
		XCPosterDate data = null;
		try {
			data = XCAPI.getPoster(identifier, startTime, endTime);
		} catch (Exception e) {
			Log.e("loadinbackeground", e.getMessage());
		}
		Log.e("XCPosterDate data", data != null ? data + "" : "data is null");
		return data;
	}

}
