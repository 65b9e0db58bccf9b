package com.fensadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews on five worker threads, keeping each file on disk as the folder
 * followed by the URL hash, and applies results through a Handler bound to the thread that built
 * the loader. Every load that ends, with or without a bitmap, counts in appAcount; the one that
 * brings it to the count given with a loadFinish calls that loadFinish.
 */
public class ImageLoader {

	ExecutorService executorService;
	Handler handler = new Handler();
	String dir;
	// Loads ended since the caller last set this to 0.
	public int appAcount = 0;

	/**
	 * dir is the folder for the files, with its trailing separator; null means
	 * FileCache.CACHE_DIR.
	 */
	public ImageLoader(Context context, String dir) {
		executorService = Executors.newFixedThreadPool(5);
		this.dir = dir != null ? dir : FileCache.CACHE_DIR;
		new File(this.dir).mkdirs();
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, imageView, null, 0);
	}

	/**
	 * The view keeps what it shows until the image arrives; a failed load leaves it as it is.
	 */
	public void DisplayImage(String url, ImageView imageView, loadFinish finish, int count) {
		PhotoToLoad p = new PhotoToLoad(url, imageView, finish, count,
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
		public ImageView imageView;
		public loadFinish finish;
		public int count;
		public String savePath;

		public PhotoToLoad(String url, ImageView imageView, loadFinish finish, int count,
				String savePath) {
			this.url = url;
			this.imageView = imageView;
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
			Bitmap bmp = null;
			try {
				bmp = getBitmapLocalityNet(photoToLoad.url, photoToLoad.savePath);
			} catch (Throwable h) {
			}
			handler.post(new BitmapDisplayer(bmp, photoToLoad));
		}
	}

	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		PhotoToLoad photoToLoad;

		public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
			bitmap = b;
			photoToLoad = p;
		}

		@Override
		public void run() {
			if (bitmap != null) {
				photoToLoad.imageView.setImageBitmap(bitmap);
			}
			appAcount++;
			if (photoToLoad.finish != null && appAcount == photoToLoad.count) {
				photoToLoad.finish.loadEnd();
			}
		}
	}

	/**
	 * Told when the loads of a batch have ended.
	 */
	public interface loadFinish {
		void loadEnd();
	}
}
