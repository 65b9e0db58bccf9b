/*
 * Downloads images in the background and stores each bitmap in the caller's HashMap under an
 * integer key, without touching any view. Each DisplayImage call queues a PhotosLoader on a
 * five-thread pool. The loader decodes the file at dir plus the URL's hash code, downloading it to
 * that file first when needed, then puts the bitmap into the map under value. Callers see results
 * only by reading the map later.
 */
package com.fensadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TypeforGameImageLoader {

	ExecutorService executorService;
	Handler handler = new Handler();

	public TypeforGameImageLoader(Context context) {
		executorService = Executors.newFixedThreadPool(5);
	}

	public void DisplayImage(String url, int value,
			HashMap<Integer, Bitmap> hashMap, String dir) {

		// No map lookup happens here, so every call reads the file or downloads again and replaces
		// the entry for value on success.
		queuePhoto(url, value, hashMap,
				new StringBuilder().append(dir)
						.append(String.valueOf(url.hashCode())).toString());
	}

	private Bitmap readBitMap(File f) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = null;
		try {
			is = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Bitmap bit = null;
		try {
			bit = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bit;
	}

	private class PhotoToLoad {
		public String url;

		public HashMap<Integer, Bitmap> hashMap;
		public String savePath;
		public int value;

		public PhotoToLoad(String u, int value,
				HashMap<Integer, Bitmap> hashMap, String savePath) {
			url = u;

			this.hashMap = hashMap;
			this.savePath = savePath;
			this.value = value;
		}

	}

	private void queuePhoto(String url, int value,
			HashMap<Integer, Bitmap> hashMap, String savePath) {
		PhotoToLoad p = new PhotoToLoad(url, value, hashMap, savePath);
		executorService.submit(new PhotosLoader(p));
	}

	private Bitmap getBitmapLocalityNet(String url1, String file1) {
		Log.e("下载游戏分类图片", "savePath==" + file1);
		Bitmap localbitmap = null;
		OutputStream os = null;
		InputStream is = null;
		URL url = null;
		HttpURLConnection conn = null;
		Bitmap bitmap = null;
		File file = new File(file1);
		// An existing absolute file is decoded; if decoding returns null, the image is downloaded
		// again into the same file.
		if (file.exists() && file.isAbsolute()) {
			Log.e("下载游戏分类图片", "取本地");
			bitmap = readBitMap(file);
			localbitmap = bitmap;
		} else {
			bitmap = null;
		}
		if (bitmap == null) { // 为空
			try {
				url = new URL(url1);
				conn = (HttpURLConnection) url.openConnection();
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
				if (e instanceof OutOfMemoryError) {
					Log.e("AllImageLoader", "OutOfMemoryError");
				}
				// The output stream is closed first so the deletion that follows does not act on a
				// file still open for writing.
				if (os != null) {
					try {
						os.close();
					} catch (Exception ce) {
					}
				}
				// Deleting the partial file keeps a failed download from being decoded as a saved
				// copy on the next request.
				file.delete();
				localbitmap = null;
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
				// Reads 1024-byte chunks until end of stream. Failures come back as a
				// RuntimeException, which the catch in getBitmapLocalityNet handles.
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
				// Locks the caller's map because several pool threads may put into it at once. A
				// failed load leaves any earlier entry for value in place.
				synchronized (photoToLoad.hashMap) {
					if (bmp != null) {
						photoToLoad.hashMap.put(photoToLoad.value, bmp);
					}
				}

			} catch (Throwable h) {
			}
		}
	}

}
