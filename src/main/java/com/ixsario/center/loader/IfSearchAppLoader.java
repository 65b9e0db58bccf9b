/*
 * Calls XCAPI.ifSearchApp with no arguments and returns the XCIfSearchAppData it produces; data
 * stays null if the call throws.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCIfSearchAppData;

public class IfSearchAppLoader extends BaseAPILoader<XCIfSearchAppData> {

	public IfSearchAppLoader(Context context) {
		super(context);
	}

	@Override
	public XCIfSearchAppData loadInBackground() {
		XCIfSearchAppData data = null;
		try {
			data = XCAPI.ifSearchApp();
		} catch (Exception e) {
			Log.e("loadInBackground", e.getMessage());
		}
		
		return data;
	}
	
}
