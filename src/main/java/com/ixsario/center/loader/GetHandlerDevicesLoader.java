/*
 * Asks XCAPI.selectHandle for device information, passing the version code and name from the
 * TvLauncherActivity instance. When a reply arrives, its helper list and its handle list are
 * written to the local database through XCDataUtils before it is returned.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCDeviceInformation;
import com.ixsario.center.database.XCDataUtils;

public class GetHandlerDevicesLoader extends BaseAPILoader<XCDeviceInformation> {

	public GetHandlerDevicesLoader(Context context) {
		super(context);
	}

	@Override
	public XCDeviceInformation loadInBackground() {
		XCDeviceInformation data = null;
		try {
			// Anything thrown while reading TvLauncherActivity.getInstance() lands in the same
			// catch, so it leaves data null just like an API error.
			data = XCAPI.selectHandle(TvLauncherActivity.getInstance().versonCode, 
					TvLauncherActivity.getInstance().versonName);
		} catch (Exception e) {
			Log.e("loadinbackeground", e.getMessage());
		}
		// 同步数据库表
		if (data != null) {
			Log.e("syncDevicesHelpers","syncDevicesHelpers");
			XCDataUtils.syncDevicesHelpers(getContext(),data.data.Handlehelperlist);
			XCDataUtils.syncDevices(getContext(),data.data.xHandleslist);
		}
		Log.e("XCDeviceInformation data", data != null ? data + "" : "data is null");
		return data;
	}

}
