package com.fensadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the pictures a media view cycles through on five worker threads, keeping them in memory
 * by URL until clear() and on disk as the folder followed by the URL hash. Results are applied
 * through a Handler bound to the thread that built the loader.
 */
public class MediaViewImageLoader {

	ExecutorService executorService;
	Handler handler = new Handler();
	HashMap<String, Bitmap> hashMap = new HashMap<String, Bitmap>();
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public MediaViewImageLoader(Context context) {
		executorService = Executors.newFixedThreadPool(5);
	}

	public void DisplayImage(String url, ImageView imageView, String dir) {
		imageViews.put(imageView, url);
		Bitmap bitmap;
		synchronized (hashMap) {
			bitmap = hashMap.get(url);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// Blanked first so the earlier picture does not stay visible during the load.
			imageView.setImageDrawable(null);
			PhotoToLoad p = new PhotoToLoad(url, imageView,
					new StringBuilder().append(dir).append(String.valueOf(url.hashCode()))
							.toString());
			executorService.submit(new PhotosLoader(p));
		}
	}

	/**
	 * Recycles and drops the pictures held in memory, so no view may still show one of them.
	 */
	public void clear() {
		synchronized (hashMap) {
			for (Bitmap bitmap : hashMap.values()) {
				bitmap.recycle();
			}
			hashMap.clear();
		}
	}

	private Bitmap getBitmapLocalityNet(String url, String savePath) {
		Bitmap bitmap = null;
		if (new File(savePath).exists()) {
			bitmap = BitmapFactory.decodeFile(savePath);
		}
		// Also reached when a cached file fails to decode.
		if (bitmap == null) {
			DownloadUtils.downloadFile(url, savePath, null);
			bitmap = BitmapFactory.decodeFile(savePath);
		}
		return bitmap;
	}

	private class PhotoToLoad {
		public String url;
		public ImageView imageView;
		public String savePath;

		public PhotoToLoad(String url, ImageView imageView, String savePath) {
			this.url = url;
			this.imageView = imageView;
			this.savePath = savePath;
		}
	}

	class PhotosLoader implements Runnable {
		PhotoToLoad photoToLoad;

		PhotosLoader(PhotoToLoad photoToLoad) {
			this.photoToLoad = photoToLoad;
		}

		@Override
		public void run() {
			try {
				final Bitmap bmp = getBitmapLocalityNet(photoToLoad.url, photoToLoad.savePath);
				if (bmp != null) {
					synchronized (hashMap) {
						hashMap.put(photoToLoad.url, bmp);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (!photoToLoad.url.equals(imageViews.get(photoToLoad.imageView))) {
								return;
							}
							synchronized (hashMap) {
								if (!bmp.isRecycled()) {
									photoToLoad.imageView.setImageBitmap(bmp);
								}
							}
						}
					});
				}
			} catch (Throwable h) {
				Log.e("MediaViewImageLoader", "Failed to load image " + photoToLoad.url, h);
			}
		}
	}
}
