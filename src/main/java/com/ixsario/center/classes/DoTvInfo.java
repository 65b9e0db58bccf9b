/*
 * Loads poster settings for the "game_loading" slot over the 00:00 to 24:00 window and copies them
 * into collections held by the running TvLauncherActivity. init creates the loader, registers
 * itself as listener, sets the parameters and starts it, and onLoadComplete fills the activity's
 * tvConfigsList and hashMapTVContents.
 */
package com.ixsario.center.classes;

import android.content.Context;
import android.content.Loader;
import android.content.Loader.OnLoadCompleteListener;

import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.pojo.XCPosterDate;
import com.ixsario.api.pojo.inner.PosterConfigs;
import com.ixsario.api.pojo.inner.PosterContents;
import com.ixsario.center.loader.GetPosterLoader;

public class DoTvInfo implements OnLoadCompleteListener<XCPosterDate> {

	private GetPosterLoader loader;

	public void init(Context context) {

		loader = new GetPosterLoader(context);
		loader.registerListener(0, this);
		loader.setParams("game_loading", "00:00", "24:00");
		loader.startLoading();
	}

	@Override
	public void onLoadComplete(Loader<XCPosterDate> loader,
			XCPosterDate posterdata) {
		// Nothing is copied unless an activity instance exists, status is 200 and both configs and
		// contents are non-empty, so a reply with only one of the two changes neither collection.
		if (TvLauncherActivity.getInstance() != null && posterdata != null && posterdata.status == 200
				&& posterdata.data != null
				&& posterdata.data.configs != null
				&& posterdata.data.configs.size() > 0
				&& posterdata.data.contents != null
				&& posterdata.data.contents.size() > 0) {
			for (PosterConfigs po : posterdata.data.configs) {
				TvLauncherActivity.getInstance().tvConfigsList.add(po);
			}
			for (PosterContents ct : posterdata.data.contents) {
				// Contents are keyed by id, so a later entry with the same id replaces the earlier
				// one.
				TvLauncherActivity.getInstance().hashMapTVContents.put(ct.id,
						ct);
			}
		}

	}
}
