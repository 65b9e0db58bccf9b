/*
 * Asks the server for an update of this launcher, using the activity's version code and name. Null
 * is returned when the call throws.
 */
package com.ixsario.center.loader;

import android.content.Context;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCUpdate;

public class XCCenterUpdateLoader extends BaseAPILoader<XCUpdate> {

    public XCCenterUpdateLoader(Context context) {
        super(context);
    }

    /**
     * Accepts a package name and a comment count but stores neither, so the request never depends
     * on them.
     */
    public void setParams(String pkgName, int commentNum) {

    }

    @Override
    public XCUpdate loadInBackground() {
        XCUpdate xcUpdate = null;
        try {
            xcUpdate = XCAPI.downloadApp(TvLauncherActivity.getInstance().versonCode, TvLauncherActivity.getInstance().versonName);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return xcUpdate;
    }

}
