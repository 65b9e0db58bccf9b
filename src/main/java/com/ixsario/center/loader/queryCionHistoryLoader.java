/*
 * Loads a page of transaction history for a type, server, MAC and user, which are all fixed when
 * the loader is built.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCTransactionHistory;

public class queryCionHistoryLoader extends BaseAPILoader<XCTransactionHistory> {

    // params
    private int type;
    private int pageIndex;
    private int pageSize;
    String server;
    String mac;
    private int user;

    public queryCionHistoryLoader(Context context) {
        super(context);
    }

    /**
     * Use this constructor for a real query, because the one-argument form leaves every parameter
     * at zero or null.
     */
    public queryCionHistoryLoader(Context context, int type, int pageIndex, int pageSize,String server,String mac,int user) {
        super(context);
        this.type = type;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.server = server;
        this.mac = mac;
        this.user = user;
    }

    @Override
    public XCTransactionHistory loadInBackground() {
        XCTransactionHistory data = null;
        try {
            data = XCAPI.queryCionHistory(type,pageIndex,pageSize,server,mac,user);
        } catch (Exception e) {
        	// String.valueOf turns a null message into the text "null", and a failed call still
        	// returns null data.
        	Log.e("loadinbackeground", String.valueOf(e.getMessage()), e);
        }
        return data;
    }

}
