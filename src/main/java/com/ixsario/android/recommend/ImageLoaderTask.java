/*
 * Downloads a series of pictures in the background, keeps their files on storage and their decoded
 * bitmaps in memory, and puts each picture onto the next child of a ViewFlipper. doInBackground
 * turns each path into a server address, and the instance getBitmap fetches each file once and
 * decodes it through the static per-owner cache. Each publishProgress call arrives in
 * onProgressUpdate on the UI thread, which fills the children in order. The static cache is shared
 * by all tasks and guarded by synchronizing on the map itself.
 */
package com.ixsario.android.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ViewFlipper;

import com.ixsario.android.recommend.util.CmdUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ImageLoaderTask extends AsyncTask<String, Bitmap, List<WeakReference<Bitmap>>> {

	public static final String TAG = "ImageLoaderTask";
	/**
	 * Index of the flipper child to fill next; it moves on once per published value, even a null
	 * one, so later images keep their slots.
	 */
	int pos = 0;
	private ViewFlipper flipper;
	private static HashMap<Integer, HashMap<String, Bitmap>> showCache;

	public ImageLoaderTask(Context context, ViewFlipper flipper) {
		this.flipper = flipper;
		// The first task creates the shared static cache and later tasks reuse it. The static methods below need a task to
		// have been constructed first, because synchronizing on a null map throws.
		if (showCache == null) {
			showCache = new HashMap<Integer, HashMap<String, Bitmap>>();
		}
	}

	@Override
	protected void onProgressUpdate(Bitmap... values) {
		if (pos < flipper.getChildCount()) {
			View img_show = flipper.getChildAt(pos);
			if (values.length > 0 && values[0] != null) {
				try {
					img_show.setBackgroundDrawable(new BitmapDrawable(values[0]));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			Log.i(TAG, "values[0]=" + values[0]);
		}
		pos++;
	}

	@Override
	protected List<WeakReference<Bitmap>> doInBackground(String... params) {
		for (int i = 0; i < params.length; i++) {
			String path = params[i];
			if (path != null) {
				// Parameter 0 is never loaded, so parameter i fills child i-1.
				if (i != 0) {
					publishProgress(getBitmap("http://store-data.example:8080/tvstore/" + path));
				}
			} else {
				Log.i(TAG, "params[0]=" + params[i]);
				if (i != 0) {
					publishProgress((Bitmap) null);
				}
			}
		}
		return null;
	}

	public Bitmap getBitmap(String uri) {
		Bitmap bitmap=null;
		try {
			if (uri != null && uri.length() > 0) {
				String path = changetolocalpath(uri);
				File file = new File(path);
				if (!file.exists()) {
					CmdUtil.wget(uri, path);
				}
				if (file.exists()) {
					// Owner 128 groups these bitmaps so that cleanBitmapCache(128) can recycle
					// them together.
					bitmap = getBitmap(path, 128);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public String changetolocalpath(String uri) {
		// Keeps only the text after the last slash, so a uri ending in a/b.png maps to
		// appstore_show/b.png under the launcher directory, and two uris with the same file name
		// share one file.
		String str = LauncherApplication.PATH_LAUNCHER_SDCARD + "/appstore_show/" + uri.substring(uri.lastIndexOf("/") + 1);
		return str;
	}

	public static Bitmap getBitmap(String path, int onwer) {
		synchronized (showCache) {
			HashMap<String, Bitmap> cache = showCache.get(onwer);
			if (cache == null) {
				cache = new HashMap<String, Bitmap>();
				showCache.put(onwer, cache);
			}
			Bitmap bit = null;
			try {
				bit = cache.get(path);
			} catch (Exception e1) {
			}
			if (bit == null) {
				try {
					bit = LauncherApplication.readBitMap(TvLauncherActivity.getInstance(), 0, path, 2);
				} catch (OutOfMemoryError e) {
					Log.e("OutOfMemoryError", "OutOfMemoryError in getBitmap from tvlauncheractivity");
					System.gc();
				} catch (Exception e) {
				}
			}
			// A failed decode, including one that hits an OutOfMemoryError, is not cached, so the
			// same path is tried again on the next call.
			if (bit != null) {
				cache.put(path, bit);
			}
			return bit;
		}
	}

	public static void cleanBitmapCache(int owner) {
		Log.i("cleanshowCache", "cleanshowCache");
		synchronized (showCache) {
			Iterator<Integer> it = showCache.keySet().iterator();
			while (it.hasNext()) {
				int uid = it.next();
				if (uid == owner) {
					HashMap<String, Bitmap> bitmaps = showCache.get(uid);
					Iterator<String> bits = bitmaps.keySet().iterator();
					while (bits.hasNext()) {
						String key = bits.next();
						Bitmap bit = bitmaps.get(key);
						if (bit != null && !bit.isRecycled()) {
							System.out.println("bitmap key=" + key + " are recycle!");
							bit.recycle();
						}
					}
					bitmaps.clear();
					break;
				}
			}
		}
	}
}
