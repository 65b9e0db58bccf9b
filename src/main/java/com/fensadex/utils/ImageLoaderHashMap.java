package com.fensadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the icons of a paged grid on five worker threads. Each bitmap loaded is added to the
 * caller's list as a map of its own, URL to bitmap, so the caller can recycle and drop the maps
 * of a page it leaves; a URL whose bitmap is still in the list and not recycled is shown at once.
 * Files stay on disk as the folder followed by the URL hash, on the SD card folder when the
 * loader was made for a box with a card and the call names one. The caller's getSer() is where
 * it stops the loads of a page it leaves; the next call starts a new pool. Every load that ends,
 * from memory, from disk or not at all, counts; the one that brings the count to the number
 * given with the call calls its loadFinishImageLoaderHashMap, on the thread that built the
 * loader, and the count starts again.
 */
public class ImageLoaderHashMap {

	ExecutorService executorService;
	Handler handler = new Handler();
	boolean useSdcard;
	int loaded = 0;
	Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * The SD card is used only when isSdcard is set and versonName is one whose boxes store on
	 * it, as in XCDirectoryUtils: longer than two characters and not starting with "32".
	 */
	public ImageLoaderHashMap(Context context, boolean isSdcard, String versonName) {
		executorService = Executors.newFixedThreadPool(5);
		useSdcard = isSdcard && versonName != null && versonName.length() > 2
				&& !versonName.startsWith("32");
	}

	public ExecutorService getSer() {
		return executorService;
	}

	public void DisplayImage(String url, ImageView imageView,
			ArrayList<WeakHashMap<String, Bitmap>> list, String dir,
			loadFinishImageLoaderHashMap finish, int count, String sdcardDir) {
		if (executorService.isShutdown()) {
			executorService = Executors.newFixedThreadPool(5);
			loaded = 0;
		}
		PhotoToLoad p = new PhotoToLoad(url, imageView, list, finish, count,
				new StringBuilder().append(useSdcard && sdcardDir != null ? sdcardDir : dir)
						.append(String.valueOf(url.hashCode())).toString());
		p.pool = executorService;
		imageViews.put(imageView, url);
		Bitmap bitmap = getbitmap(list, url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			handler.post(new LoadCounter(p));
		} else {
			// Blanked first so a reused view does not show its earlier image during the load.
			imageView.setImageDrawable(null);
			executorService.submit(new PhotosLoader(p));
		}
	}

	private Bitmap getbitmap(ArrayList<WeakHashMap<String, Bitmap>> list, String url) {
		synchronized (list) {
			for (WeakHashMap<String, Bitmap> map : list) {
				Bitmap bitmap = map.get(url);
				if (bitmap != null && !bitmap.isRecycled()) {
					return bitmap;
				}
			}
			return null;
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
		public ArrayList<WeakHashMap<String, Bitmap>> list;
		public loadFinishImageLoaderHashMap finish;
		public int count;
		public String savePath;
		public ExecutorService pool;

		public PhotoToLoad(String url, ImageView imageView,
				ArrayList<WeakHashMap<String, Bitmap>> list, loadFinishImageLoaderHashMap finish,
				int count, String savePath) {
			this.url = url;
			this.imageView = imageView;
			this.list = list;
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
				if (bmp != null) {
					WeakHashMap<String, Bitmap> map = new WeakHashMap<String, Bitmap>();
					map.put(photoToLoad.url, bmp);
					// Same lock as the caller takes when it recycles and removes maps.
					synchronized (photoToLoad.list) {
						photoToLoad.list.add(map);
					}
				}
			} catch (Throwable h) {
			}
			handler.post(new BitmapDisplayer(bmp, photoToLoad));
		}
	}

	class BitmapDisplayer extends LoadCounter {
		Bitmap bitmap;

		public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
			super(p);
			bitmap = b;
		}

		@Override
		public void run() {
			if (bitmap != null && !bitmap.isRecycled() && photoToLoad.pool == executorService
					&& !executorService.isShutdown()
					&& photoToLoad.url.equals(imageViews.get(photoToLoad.imageView))) {
				photoToLoad.imageView.setImageBitmap(bitmap);
			}
			super.run();
		}
	}

	class LoadCounter implements Runnable {
		PhotoToLoad photoToLoad;

		LoadCounter(PhotoToLoad photoToLoad) {
			this.photoToLoad = photoToLoad;
		}

		@Override
		public void run() {
			if (photoToLoad.pool != executorService) {
				return;
			}
			loaded++;
			if (loaded >= photoToLoad.count) {
				loaded = 0;
				if (photoToLoad.finish != null) {
					photoToLoad.finish.loadEnd();
				}
			}
		}
	}

	/**
	 * Told when the loads of a page have ended.
	 */
	public interface loadFinishImageLoaderHashMap {
		void loadEnd();
	}
}
