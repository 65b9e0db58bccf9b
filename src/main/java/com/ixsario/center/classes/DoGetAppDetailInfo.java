/*
 * Asks SelectAppDetailLoader for the detail record of one package and reports the result to a
 * caller-supplied Handler. init stores the handler, registers this object as listener and starts
 * loading, so the handler must be usable before the reply arrives.
 */
package com.ixsario.center.classes;

import android.content.Context;
import android.content.Loader;
import android.content.Loader.OnLoadCompleteListener;
import android.os.Handler;
import android.os.Message;

import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.pojo.XCAppDetailData;
import com.ixsario.center.loader.SelectAppDetailLoader;
import com.ixsario.center.utils.Log;

public class DoGetAppDetailInfo implements OnLoadCompleteListener<XCAppDetailData> {

	private SelectAppDetailLoader selectAppDetailLoader;
	private Handler handler;

	public void init(Context context, Handler handler, String pkgName) {

		this.handler = handler;
		Log.e(TvLauncherActivity.class, "请求详情页接口 1");
		selectAppDetailLoader = new SelectAppDetailLoader(context, pkgName);
		selectAppDetailLoader.registerListener(0, this);
		selectAppDetailLoader.startLoading();
		Log.e(TvLauncherActivity.class, "请求详情页接口 2");
	}

	@Override
	public void onLoadComplete(Loader<XCAppDetailData> loader,
			XCAppDetailData appDetail) {
		Log.e(TvLauncherActivity.class, "请求详情页接口 3");
		// Only a non-null reply with status 200 counts as success: it goes out as message 2000
		// with the data in obj, while null or any other status sends empty message 2001.
		if (appDetail != null && appDetail.status == 200) {

			Message msg = new Message();
			msg.obj = appDetail;
			msg.what = 2000;
			handler.sendMessage(msg);

		} else {
			handler.sendEmptyMessage(2001);
		}

	}
}
