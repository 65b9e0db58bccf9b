package com.fensadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the icons of a grid on five worker threads. Files stay on disk as the folder followed by
 * the URL hash; bitmaps stay in memory by URL, so a grid that is built again shows them at once,
 * until clearCache. Results are applied through a Handler bound to the thread that built the
 * loader.
 */
public class ImageLoaderGrid {

	ExecutorService executorService;
	Handler handler = new Handler();
	String dir;
	HashMap<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();

	/**
	 * dir is the folder for the files, with its trailing separator; null means
	 * FileCache.CACHE_DIR.
	 */
	public ImageLoaderGrid(Context context, String dir) {
		executorService = Executors.newFixedThreadPool(5);
		this.dir = dir != null ? dir : FileCache.CACHE_DIR;
		new File(this.dir).mkdirs();
	}

	public void DisplayImage(String url, ImageView imageView) {
		Bitmap bitmap;
		synchronized (memoryCache) {
			bitmap = memoryCache.get(url);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			PhotoToLoad p = new PhotoToLoad(url, imageView,
					new StringBuilder().append(dir).append(String.valueOf(url.hashCode()))
							.toString());
			executorService.submit(new PhotosLoader(p));
		}
	}

	/**
	 * Lets go of the bitmaps held in memory; the files on disk stay.
	 */
	public void clearCache() {
		synchronized (memoryCache) {
			memoryCache.clear();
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
					synchronized (memoryCache) {
						memoryCache.put(photoToLoad.url, bmp);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							photoToLoad.imageView.setImageBitmap(bmp);
						}
					});
				}
			} catch (Throwable h) {
			}
		}
	}
}
