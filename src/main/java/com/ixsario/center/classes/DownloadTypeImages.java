/*
 * Starts icon downloads for store types through TypeforGameImageLoader, one request per entry of a
 * map from integer key to relative image path. Each request uses the fixed base URL plus the path,
 * fills the shared Bitmap map under the same key and caches in PATH_LAUNCHER__STORETYPE_IMAGES.
 */
package com.ixsario.center.classes;

import android.content.Context;
import android.graphics.Bitmap;

import com.fensadex.utils.TypeforGameImageLoader;
import com.ixsario.center.fragment.MainRecommendFragment;
import com.ixsario.center.utils.Log;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.util.HashMap;
import java.util.Iterator;

//下载类    图标
public class DownloadTypeImages {
	TypeforGameImageLoader typeImageLoader;

	/*************************************************************
	 * function：download type icon
	 * 
	 * @param hasmap
	 * @param context
	 * @param haMapBit
	 ************************************************************/
	public void downloadImages(HashMap<Integer, String> hasmap,
			Context context, HashMap<Integer, Bitmap> haMapBit) {
		// A new loader is made on every call.
		typeImageLoader = new TypeforGameImageLoader(context);
		if (hasmap != null && hasmap.size() > 0) {
			Iterator<Integer> iter = hasmap.keySet().iterator();
			// Unlike DownloadDevicesImages there is no storage check and no completion listener;
			// every entry goes to the same folder, and each is logged first.
			while (iter.hasNext()) {
				int key = iter.next();
				String value = hasmap.get(key);
				Log.e(MainRecommendFragment.class, "value" +
						 "http://data.tvstore.example/tvstore/"+ value);
				Log.e(MainRecommendFragment.class,
						"XCDirectoryUtils.PATH_LAUNCHER__STORETYPE_IMAGES"
								+ XCDirectoryUtils.PATH_LAUNCHER__STORETYPE_IMAGES);
				typeImageLoader.DisplayImage(
						"http://data.tvstore.example/tvstore/" + value, key,
						haMapBit,
						XCDirectoryUtils.PATH_LAUNCHER__STORETYPE_IMAGES);
			}
		}

	}
}
