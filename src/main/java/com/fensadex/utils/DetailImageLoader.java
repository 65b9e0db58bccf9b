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
 * Loads the images of a detail page on five worker threads, keeping them in the caller's map by
 * URL (the caller recycles them when it leaves) and on disk as the folder followed by the URL
 * hash. Results are applied through a Handler bound to the thread that built the loader.
 */
public class DetailImageLoader {

	ExecutorService executorService;
	Handler handler = new Handler();

	public DetailImageLoader(Context context) {
		executorService = Executors.newFixedThreadPool(5);
	}

	public void DisplayImage(String url, ImageView imageView, HashMap<String, Bitmap> hashMap,
			String dir) {
		Bitmap bitmap;
		synchronized (hashMap) {
			bitmap = hashMap.get(url);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			PhotoToLoad p = new PhotoToLoad(url, imageView, hashMap,
					new StringBuilder().append(dir).append(String.valueOf(url.hashCode()))
							.toString());
			executorService.submit(new PhotosLoader(p));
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
		public HashMap<String, Bitmap> hashMap;
		public String savePath;

		public PhotoToLoad(String url, ImageView imageView, HashMap<String, Bitmap> hashMap,
				String savePath) {
			this.url = url;
			this.imageView = imageView;
			this.hashMap = hashMap;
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
					synchronized (photoToLoad.hashMap) {
						photoToLoad.hashMap.put(photoToLoad.url, bmp);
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
