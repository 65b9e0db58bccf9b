/*
 * Fetches one page of the user's apps from the server and writes them into the local database, but
 * only while the global delete flag is set. setParams must run before the load, or the page index
 * and size stay zero.
 */
package com.ixsario.center.loader;

import android.content.Context;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCAppData;
import com.ixsario.center.database.XCDataUtils;

public class SelectUserAppLoader extends BaseAPILoader<XCAppData> {

    // params
    private int pageIndex;
    private int pageSize;

    public SelectUserAppLoader(Context context) {
        super(context);
    }

    public void setParams(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public XCAppData loadInBackground() {
    	XCAppData data = null;
    	if(GlobalConsts.isDeleteDatabase){
	        try {
	            data = XCAPI.selectUserApp(pageIndex, pageSize);
	        } catch (Exception e) {
	        }
	        if (data != null && data.data != null && data.data.software != null) {
	            // When the reported total differs from the returned list size, the page is fetched
	            // again with the total as its size. For example, 12 records on a page of 10 come
	            // back as one page of 12.
	            if (data.page.recordNumber != data.data.software.size()) {
	                // re-query
	                try {
	                    data = XCAPI.selectUserApp(pageIndex, data.page.recordNumber);
	                } catch (Exception e) {
	                	e.printStackTrace();
	                	data = null;
	                }
	            }
	        }
	        if (data != null && data.data != null) {
	            XCDataUtils.syncUserApps(getContext(), data.data.software);
	        }
	        // Clearing the flag makes every later load return null until the flag is set again.
	        GlobalConsts.isDeleteDatabase = false;
    	}else{
    		data = null;
    	}
        return data;
    }

}
