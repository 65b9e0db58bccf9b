/*
 * Loads device information on a loader background thread by passing the launcher activity's
 * version code and name to the remote select call. Any exception is printed and swallowed, so the
 * caller gets null whenever the request fails.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCDeviceInformation;

public class SelectHandlers extends BaseAPILoader<XCDeviceInformation>{

	public SelectHandlers(Context context) {
		super(context);
	}
	@Override
    public XCDeviceInformation loadInBackground() {
		Log.e("getXCDeviceInformation", "getXCDeviceInformation1");
        XCDeviceInformation data = null;
        
        try {
        	data = XCAPI.selectHandle(TvLauncherActivity.getInstance().versonCode, TvLauncherActivity.getInstance().versonName);
        } catch (Exception e1) {
			e1.printStackTrace();
		}
        return data;
    }

}
