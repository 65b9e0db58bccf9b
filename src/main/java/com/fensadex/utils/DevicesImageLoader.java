package com.fensadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fills the caller's map, keyed by an int, with the images of the devices, loaded on five worker
 * threads and kept on disk as the folder followed by the URL hash. No view is touched. Every load
 * that ends, with or without a bitmap, counts; the one that brings the count to the number given
 * with the call calls its loadFinishImageLoaderHashMap, on the thread that built the loader.
 */
public class DevicesImageLoader {

	ExecutorService executorService;
	Handler handler = new Handler();
	int loaded = 0;

	public DevicesImageLoader(Context context) {
		executorService = Executors.newFixedThreadPool(5);
	}

	public void DisplayImage(String url, int value, HashMap<Integer, Bitmap> hashMap, String dir,
			loadFinishImageLoaderHashMap finish, int count) {
		PhotoToLoad p = new PhotoToLoad(url, value, hashMap, finish, count,
				new StringBuilder().append(dir).append(String.valueOf(url.hashCode()))
						.toString());
		executorService.submit(new PhotosLoader(p));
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
		public int value;
		public HashMap<Integer, Bitmap> hashMap;
		public loadFinishImageLoaderHashMap finish;
		public int count;
		public String savePath;

		public PhotoToLoad(String url, int value, HashMap<Integer, Bitmap> hashMap,
				loadFinishImageLoaderHashMap finish, int count, String savePath) {
			this.url = url;
			this.value = value;
			this.hashMap = hashMap;
			this.finish = finish;
			this.count = count;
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
				Bitmap bmp = getBitmapLocalityNet(photoToLoad.url, photoToLoad.savePath);
				// Readers must lock on the same map.
				synchronized (photoToLoad.hashMap) {
					if (bmp != null) {
						photoToLoad.hashMap.put(photoToLoad.value, bmp);
					}
				}
			} catch (Throwable h) {
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					loaded++;
					if (loaded == photoToLoad.count) {
						loaded = 0;
						if (photoToLoad.finish != null) {
							photoToLoad.finish.loadEnd();
						}
					}
				}
			});
		}
	}

	/**
	 * Told when all the images of a call series have ended.
	 */
	public interface loadFinishImageLoaderHashMap {
		void loadEnd();
	}
}
