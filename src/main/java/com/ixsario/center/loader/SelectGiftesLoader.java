/*
 * Passes the isDisplayLevelActivity flag, which is false unless setParams sets it, to
 * XCAPI.selectGift and returns the XCGiftsData reply; data stays null if the call throws.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCGiftsData;

public class SelectGiftesLoader extends BaseAPILoader<XCGiftsData> {

	boolean isDisplayLevelActivity;

	public SelectGiftesLoader(Context context) {
		super(context);
	}

	public void setParams(boolean isDisplayLevelActivity) {
		this.isDisplayLevelActivity = isDisplayLevelActivity;
	}

	@Override
	public XCGiftsData loadInBackground() {
		XCGiftsData data = null;
		try {
			data = XCAPI.selectGift(isDisplayLevelActivity);
		} catch (Exception e) {
			Log.e("loadinbackeground", e.getMessage());
		}
		return data;
	}

}
