/*
 * Checks whether the local user-app table is empty. If it is, the code fetches the user's app list
 * through a loader and then queues downloads of the configuration and help files named in the
 * local database. whetherDeleteData must run first, because it stores the context that
 * onLoadComplete later reads.
 */
package com.ixsario.center.utils;

import android.content.Context;
import android.content.Loader;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.XCAppData;
import com.ixsario.center.classes.DownloadCfg_helpImage;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.loader.SelectUserAppLoader;

import java.util.HashMap;
import java.util.List;

public class IsDatebaseiDelectUtils implements
		Loader.OnLoadCompleteListener<XCAppData> {
	Context context_s;

	public void whetherDeleteData(Context context) {
		context_s = context;
		try {
			TvLauncherActivity.getInstance().listGameToAppspaused = XCDataUtils
					.getUserApps(context, null);
			// If getUserApps throws, this assignment is skipped and isDeleteDatabase keeps
			// whatever value it held before.
			GlobalConsts.isDeleteDatabase = (TvLauncherActivity
					.getInstance().listGameToAppspaused == null || TvLauncherActivity
					.getInstance().listGameToAppspaused.size() == 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Message 1001 goes to the activity's handler in every case, before any loading starts.
		TvLauncherActivity.getInstance().handler.sendEmptyMessage(1001);
		if (GlobalConsts.isDeleteDatabase)
			getSelectUserApps(context);

	}

	private void getSelectUserApps(Context context) {
		SelectUserAppLoader lds = new SelectUserAppLoader(context);
		SelectUserAppLoader loader = new SelectUserAppLoader(context);

		loader.registerListener(0, this);
		loader.setParams(1, 50);
		// The result arrives in onLoadComplete through the listener registered above with id 0.
		loader.startLoading();
	}

	@Override
	public void onLoadComplete(Loader<XCAppData> loader, XCAppData data) {
		// The loaded data is checked only for status 200. Both maps come from local database rows
		// keyed by package name; only .properties configuration files and .cfg help files are
		// kept, and a later row for a package overwrites an earlier one. Empty maps are still
		// passed to startDownload.
		if (data != null && data.status == 200) {
			// 获取本地数据库中的数据
			List<XCSoftwareItemLocal> lisLocalInit = null;
			HashMap<String, String> cfgH = new HashMap<String, String>();
			HashMap<String, String> helpImagesH = new HashMap<String, String>();
			try {
				lisLocalInit = XCDataUtils.getUserAppsLocal(context_s, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (lisLocalInit != null && lisLocalInit.size() > 0) {
				for (XCSoftwareItemLocal itemLocal : lisLocalInit) {
					if (itemLocal.pkgName != null) {
						if (itemLocal.configurationFile != null
								&& !itemLocal.configurationFile.equals("")
								&& itemLocal.configurationFile
										.endsWith(".properties")) {
							cfgH.put(itemLocal.pkgName,
									itemLocal.configurationFile);
						}
						if (itemLocal.helpConfigFile != null
								&& !itemLocal.helpConfigFile.equals("")
								&& itemLocal.helpConfigFile.endsWith(".cfg")) {
							helpImagesH.put(itemLocal.pkgName,
									itemLocal.helpConfigFile);
						}
					}

				}
			}
			DownloadCfg_helpImage mDownloadCfg_helpImage = new DownloadCfg_helpImage();
			mDownloadCfg_helpImage.startDownload(cfgH, helpImagesH, context_s);
		}

	}

}
