/*
 * Calls XCAPI.retrievalGift with the type and gift id from setParams and returns the XCCommonData
 * reply. Both ids are 0 if setParams was skipped.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCCommonData;

/**
 * 领取礼物载入器
 */
public class RetrievalGiftLoader extends BaseAPILoader<XCCommonData> {

	int type;
	int giftId;

	public RetrievalGiftLoader(Context context) {
		super(context);
	}

	public void setParams(int type, int giftId) {
		this.type = type;
		this.giftId = giftId;
	}

	@Override
	public XCCommonData loadInBackground() {
		XCCommonData data = null;
		try {
			data = XCAPI.retrievalGift(type, giftId);
		} catch (Exception e) {
			Log.e("loadinbackeground", e.getMessage());
		}
		return data;
	}
}
