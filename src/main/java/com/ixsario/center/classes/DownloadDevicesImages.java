/*
 * Starts icon downloads for devices through DevicesImageLoader, one request per entry of a map
 * from integer key to relative image path. Each request uses the fixed base URL, fills the shared
 * Bitmap map under the same key, and reports completion to the given context as a
 * loadFinishImageLoaderHashMap listener. The cache folder depends on storage state.
 */
package com.ixsario.center.classes;

import android.content.Context;
import android.graphics.Bitmap;

import com.fensadex.utils.DevicesImageLoader;
import com.fensadex.utils.DevicesImageLoader.loadFinishImageLoaderHashMap;
import com.ixsario.center.utils.SystemUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.util.HashMap;
import java.util.Iterator;

//Devices
public class DownloadDevicesImages {
	DevicesImageLoader devicesImageLoader;

	/*************************************************************
	 * function：Download Device‘s icon
	 * 
	 * @param hasmap
	 * @param context
	 * @param haMapBit
	 ************************************************************/
	public void downloadImages(HashMap<Integer, String> hasmap, Context context,
			HashMap<Integer, Bitmap> haMapBit) {
		// A new loader is created on every call, so loaders are not shared between calls.
		devicesImageLoader = new DevicesImageLoader(context);
		if (hasmap != null && hasmap.size() > 0) {
			Iterator<Integer> iter = hasmap.keySet().iterator();
			int key;
			// The SD card folder is used only when XCDirectoryUtils.IsSdcard is set and
			// getsdcardAvailable() returns more than 40; both other cases use
			// PATH_LAUNCHER_ICON_s.
			if (XCDirectoryUtils.IsSdcard) {
				if (SystemUtils.getsdcardAvailable() > 40) {
					while (iter.hasNext()) {
						key = iter.next();
						String value = hasmap.get(key);
						// The context must implement loadFinishImageLoaderHashMap or this cast
						// throws, and the map size is passed so the loader knows how many images
						// belong to this batch.
						devicesImageLoader.DisplayImage(
								"http://data.tvstore.example/tvstore/" + value, key,
								haMapBit,
								XCDirectoryUtils.SDCARD_LAUNCHER_ICON_s,
								(loadFinishImageLoaderHashMap) context,
								hasmap.size());
					}
				} else {
					while (iter.hasNext()) {
						key = iter.next();
						String value = hasmap.get(key);
						devicesImageLoader.DisplayImage(
								"http://data.tvstore.example/tvstore/" + value, key,
								haMapBit,
								XCDirectoryUtils.PATH_LAUNCHER_ICON_s,
								(loadFinishImageLoaderHashMap) context,
								hasmap.size());
					}
				}
			} else {
				while (iter.hasNext()) {
					key = iter.next();
					String value = hasmap.get(key);
					devicesImageLoader.DisplayImage(
							"http://data.tvstore.example/tvstore/" + value, key,
							haMapBit, XCDirectoryUtils.PATH_LAUNCHER_ICON_s,
							(loadFinishImageLoaderHashMap) context,
							hasmap.size());
				}
			}

		}

	}

}
