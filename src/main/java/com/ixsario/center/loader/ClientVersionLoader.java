/*
 * Asks XCAPI.clientInitial for an XCGameInit built from a hardware string and a client version,
 * both stored by setParams, and returns that object.
 */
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
			// Exceptions are logged with their cause, and the "data is null" line below
			// is also written.
			data = XCAPI.clientInitial(hardware, clientVersion);
		} catch (Exception e) {
			Log.e("XCGameInit data", "clientInitial failed", e);
		}
		// On success the result's toString output is also written at error level, so one such line
		// appears for every load.
		Log.e("XCGameInit data", data != null ? data + "" : "data is null");
		return data;
	}

}
