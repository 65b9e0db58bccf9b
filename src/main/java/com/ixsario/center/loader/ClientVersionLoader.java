package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.inner.XCGameInit;

public class ClientVersionLoader extends BaseAPILoader<XCGameInit> {

	String hardware;
	String clientVersion;

	public ClientVersionLoader(Context context) {
		super(context);
	}

	public void setParams(String hardware, String clientVersion) {
		this.hardware = hardware;
		this.clientVersion = clientVersion;
	}

	@Override
	public XCGameInit loadInBackground() {
		XCGameInit data = null;
		try {
			// Exceptions are swallowed without logging. The only trace of a failure is the "data
			// is null" line below.
			data = XCAPI.clientInitial(hardware, clientVersion);
		} catch (Exception e) {
		}
		Log.e("XCGameInit data", data != null ? data + "" : "data is null");
		return data;
	}

}
