/*
 * Shows images from URLs in ImageViews or as view backgrounds, looking in three places: the
 * caller's HashMap keyed by URL, a file named dir plus the URL's hash code, and an HTTP download.
 * A hit in the map is shown at once. Otherwise a PhotosLoader runs on a five-thread pool, fills
 * the file and the map, and posts a BitmapDisplayer to handler. viewUrls remembers the last URL
 * asked for each view, so a result that arrives after the view was given another URL is dropped.
 * The Handler binds to the Looper of the thread that builds the loader, and that thread receives
 * the results.
 */
package com.fensadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TypeGameImageLoader {

	ExecutorService executorService;
	Handler handler = new Handler();
	/**
	 * Counter for DisplayImage's eviction loop; it is reset to 0 before each pass.
	 */
	int index = 0;
	/**
	 * Weak keys let a view be garbage-collected even while a URL is still recorded for it.
	 */
	private Map<View, String> viewUrls = Collections
			.synchronizedMap(new WeakHashMap<View, String>());

	public TypeGameImageLoader(Context context) {
		executorService = Executors.newFixedThreadPool(5);
	}

	public void DisplayImage(String url, ImageView imageView,
			HashMap<String, Bitmap> hashMap, String dir) {
		// Once the map holds more than seven bitmaps, the next call empties it. Only the first key
		// the iterator returns (index 1) has its bitmap recycled, and then all entries are
		// removed.
		if (hashMap != null && hashMap.size() > 7) {
			synchronized (hashMap) {
			index = 0;
			Iterator<String> it = hashMap.keySet().iterator();
			while (it.hasNext()) {
				index++;
				String key = it.next();
				try {
					if (index < 2) {
						hashMap.get(key).recycle();// 回收图片所占的内存
					}
				} catch (Throwable e2) {
				}
			}
			hashMap.clear();
			}
			System.gc();
		}
		// Recorded before the lookup, so a load still queued for an older URL on this view is
		// ignored when it finishes.
		viewUrls.put(imageView, url);
		Bitmap mBitmap = getbitmap(hashMap, url);
		if (mBitmap != null) {
			imageView.setImageBitmap(mBitmap);
		} else {
			// Cleared first so the view does not keep showing a previous image while the download
			// runs.
			imageView.setImageDrawable(null);
			// The file name is the URL's hashCode, which can be negative (for example dir followed
			// by -1234), so URLs with equal hash codes map to the same file.
			queuePhoto(url, imageView, hashMap,
					new StringBuilder().append(dir)
							.append(String.valueOf(url.hashCode()))
							.toString());
		}
	}

	public void DisplayView(String url, View view,
			HashMap<String, Bitmap> hashMap, String dir) {
		// Unlike DisplayImage, this eviction clears the map without recycling any bitmap.
		if (hashMap != null && hashMap.size() > 7) {
			synchronized (hashMap) {
				hashMap.clear();
			}
			System.gc();
		}
		viewUrls.put(view, url);
		Bitmap mBitmap = getbitmap(hashMap, url);
		if (mBitmap != null) {
			view.setBackgroundDrawable(new BitmapDrawable(mBitmap));
		} else {
			view.setBackgroundDrawable(null);
			queuePhotoView(url, view, hashMap,
					new StringBuilder().append(dir)
							.append(String.valueOf(url.hashCode()))
							.toString());
		}

	}

	/**
	 * Returns null when the key is absent. Locking the map coordinates this read with the pool
	 * threads that put into it.
	 */
	private Bitmap getbitmap(HashMap<String, Bitmap> hashMap, String key) {
		synchronized (hashMap) {
			Bitmap bitmap = null;
			if (hashMap != null && hashMap.size() > 0
					&& hashMap.containsKey(key)) {
				bitmap = hashMap.get(key);
			}
			return bitmap;
		}
	}

	private Bitmap readBitMap(File f) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four, halving memory for each decoded image.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = null;
		try {
			is = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Bitmap bit;
		try {
			bit = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			closeQuietly(is);
		}
		return bit;
	}

	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	private class PhotoToLoad {
		public String url;
		public ImageView imageView;
		public View view;
		public HashMap<String, Bitmap> hashMap;
		public String savePath;

		public PhotoToLoad(String u, ImageView i,
				HashMap<String, Bitmap> hashMap, String savePath) {
			url = u;
			imageView = i;
			this.hashMap = hashMap;
			this.savePath = savePath;
		}

		public PhotoToLoad(String u, View view,
				HashMap<String, Bitmap> hashMap, String savePath) {
			url = u;
			this.view = view;
			this.hashMap = hashMap;
			this.savePath = savePath;
		}
	}

	private void queuePhoto(String url, ImageView imageView,
			HashMap<String, Bitmap> hashMap, String savePath) {
		PhotoToLoad p = new PhotoToLoad(url, imageView, hashMap, savePath);
		executorService.submit(new PhotosLoader(p));
	}

	private void queuePhotoView(String url, View view,
			HashMap<String, Bitmap> hashMap, String savePath) {
		PhotoToLoad p = new PhotoToLoad(url, view, hashMap, savePath);
		executorService.submit(new PhotosLoader(p));
	}

	public Bitmap getBitmapLocalityNet(String url1, String file1) {
		Bitmap localbitmap = null;
		OutputStream os = null;
		InputStream is = null;
		URL url = null;
		HttpURLConnection conn = null;
		Bitmap bitmap = null;
		File file = new File(file1);
		// A saved file is used only when it exists and its path is absolute. If it fails to
		// decode, the image is downloaded again and the file overwritten.
		if (file.exists() && file.isAbsolute()) {
			bitmap = readBitMap(file);
			localbitmap = bitmap;
		} else {
			bitmap = null;
		}
		if (bitmap == null) { // 为空
			try {
				url = new URL(url1);
				conn = (HttpURLConnection) url.openConnection();
				// Connecting and reading each give up after 30 seconds, and the resulting
				// exception lands in the catch below.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				is = conn.getInputStream();
				os = new FileOutputStream(file);
				copyStream(is, os);
				is.close();
				os.close();
				bitmap = readBitMap(file);
				localbitmap = bitmap;
			} catch (Throwable e) {
				// Any failure deletes the partly written file so it is not decoded as a saved copy
				// next time. This covers an OutOfMemoryError while decoding and a RuntimeException
				// from copyStream.
				file.delete();
				if (e instanceof OutOfMemoryError) {
					Log.e("AllImageLoader", "OutOfMemoryError");
				}
				localbitmap = null;
			} finally {
				closeQuietly(is);
				closeQuietly(os);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return localbitmap;
	}

	// 复制流
	private void copyStream(InputStream is, OutputStream os) {
		try {
			byte[] bytes = new byte[1024];
			int count = 0;
			while (true) {
				count = is.read(bytes, 0, 1024);
				if (count == -1) {
					break;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception ext) {
			throw new RuntimeException(ext);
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
				Bitmap bmp = getBitmapLocalityNet(photoToLoad.url,
						photoToLoad.savePath);
				synchronized (photoToLoad.hashMap) {
					if (bmp != null) {
						// Only successful loads are cached, but the displayer is posted either way
						// so a failed load can still clear the ImageView.
						photoToLoad.hashMap.put(photoToLoad.url, bmp);
					}
				}
				BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
				handler.post(bd);
			} catch (Throwable h) {
			}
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
			View target = photoToLoad.imageView != null ? photoToLoad.imageView
					: photoToLoad.view;
			// Drops the result when this view has since been asked for a different URL.
			if (!photoToLoad.url.equals(viewUrls.get(target))) {
				return;
			}
			if (bitmap != null) {
				if (photoToLoad.imageView != null) {
					photoToLoad.imageView.setImageBitmap(bitmap);
				} else {
					photoToLoad.view.setBackgroundDrawable(new BitmapDrawable(
							bitmap));
				}
			} else {
				// On failure only an ImageView is cleared; a plain view keeps the null background
				// DisplayView already set.
				try {
					if (photoToLoad.imageView != null) {
						photoToLoad.imageView.setImageDrawable(null);
					}
				} catch (Exception exl0) {
					exl0.printStackTrace();
				}
			}
		}
	}

}
