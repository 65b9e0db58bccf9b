/*
 * Asks XCCenterUpdateLoader for update information and reports the outcome to a caller-supplied
 * Handler. init needs a live TvLauncherActivity instance for its application context, stores the
 * handler and starts loading.
 */
package com.ixsario.center.classes;

import android.content.Loader;
import android.content.Loader.OnLoadCompleteListener;
import android.os.Handler;
import android.os.Message;

import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.pojo.XCUpdate;
import com.ixsario.center.loader.XCCenterUpdateLoader;

public class GetUpdateInfo implements OnLoadCompleteListener<XCUpdate> {

	private XCCenterUpdateLoader centerUpdateLoader;
	private Handler handler;

	/**
	 * 取自更
	 */
	public void init(Handler userHandler) {

		this.handler = userHandler;
		centerUpdateLoader = new XCCenterUpdateLoader(TvLauncherActivity
				.getInstance().getApplicationContext());
		centerUpdateLoader.registerListener(0, this);
		centerUpdateLoader.startLoading();

	}

	@Override
	public void onLoadComplete(Loader<XCUpdate> loader, XCUpdate update) {
		// Status 200 sends message 2 with the update in obj; null or any other status sends empty
		// message 102.
		if (update != null && update.status == 200) {
			Message ms = new Message();
			ms.obj = update;
			ms.what = 2;
			handler.sendMessage(ms);
		} else {
			handler.sendEmptyMessage(102);
		}
	}
}
