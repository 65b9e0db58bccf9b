/*
 * Fetches images by URL and keeps them as files on local storage, each named by the MD5 of its
 * URL. getImageFromCache decodes a cached file and otherwise calls getImageFromNetwork, which
 * downloads, trims the cache directory and decodes. newgetImage does the same against a second
 * directory and hands decoding to TvLauncherActivity. getLocalImgPath downloads without decoding
 * and returns the file path. The instance is a lazily created singleton whose cache budget is
 * chosen once in the constructor.
 */
package com.ixsario.android.recommend.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.tools.HttpTools;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageUtil {

	public static ImageUtil instance;
	public static final String IMAGE_DIR = "appstore_images";
	public static final String BPIC_DIR = "boutique_images";
	public static String localCachePath = LauncherApplication.PATH_LAUNCHER_SDCARD;

	public static String localcfgpath = LauncherApplication.PATH_LAUNCHER
			+ "/cfg/";

	/**
	 * Byte budget for the image cache directory, checked in getImageFromNetwork; the constructor
	 * replaces this default.
	 */
	private int imageCacheSize = 1024 * 1024 * 4;

	private ArrayList<String> resUsage;

	private ImageUtil() {
		// The budget is 10 MB when the external storage state matches MEDIA_MOUNTED, otherwise 4
		// MB.
		if (Environment.MEDIA_MOUNTED.endsWith(Environment
				.getExternalStorageState())) {
			imageCacheSize = 1024 * 1024 * 10;
		} else {
			imageCacheSize = 1024 * 1024 * 4;
		}
		resUsage = new ArrayList<String>();
		images = new HashMap<String, WeakReference<Bitmap>>();
		Log.i("zxl", "ExternalStorageDirectory=" + localCachePath);
	}

	private HashMap<String, WeakReference<Bitmap>> images;

	private ImageUtil(Context ctx) {
		if (Environment.MEDIA_MOUNTED.endsWith(Environment
				.getExternalStorageState())) {
			imageCacheSize = 1024 * 1024 * 10;
		} else {
			imageCacheSize = 1024 * 1024 * 4;
		}
		resUsage = new ArrayList<String>();
		images = new HashMap<String, WeakReference<Bitmap>>();
		Log.i("zxl", "ExternalStorageDirectory=" + localCachePath);
	}

	/**
	 * Whichever getInstance overload runs first creates the single instance; both are
	 * synchronized, so two threads cannot each build one.
	 */
	public synchronized static ImageUtil getInstance(Context ctx) {
		if (instance == null) {
			instance = new ImageUtil(ctx);
		}
		return instance;
	}

	public synchronized static ImageUtil getInstance() {
		if (instance == null) {
			instance = new ImageUtil();
		}
		return instance;

	}

	/**
	 * The cache name comes from the raw uri, falling back to "default" if hashing throws. An
	 * existing file is returned without checking its content. Otherwise the whole body is streamed
	 * through a 1 MB buffer into the file. On a failure after the file was opened, the partial
	 * file is deleted and null is returned.
	 */
	public static String getLocalImgPath(String uri) {
		String path = null;

		String local_name = "default";
		try {
			local_name = MD5Utils.md5code(uri);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String local_file = localCachePath + IMAGE_DIR + '/' + local_name;

		File image_file = new File(local_file);
		if (image_file.exists()) {

			path = image_file.getAbsolutePath();

		} else {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(uri);
				URLConnection con = url.openConnection();
				is = con.getInputStream();

				byte[] bs = new byte[1024 * 1024];
				int len;

				fos = new FileOutputStream(image_file);

				while ((len = is.read(bs)) > 0) {

					fos.write(bs, 0, len);

				}
				fos.flush();
				fos.close();

				path = image_file.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
				if (fos != null) {
					closeQuietly(fos);
					image_file.delete();
				}
			} finally {
				closeQuietly(is);
				closeQuietly(fos);
			}
		}

		return path;
	}

	/**
	 * The server prefix is added before hashing, so this lookup uses the same cache key that
	 * getImageFromNetwork writes. A cached file that fails to decode is deleted, so the next call
	 * downloads it again.
	 */
	public Bitmap getImageFromCache(String uri) {
		String rawUri = uri;
		try {
			uri = "http://data.tvlauncher.example:8080/tvstore/"
					+ HttpTools.control_for_url(uri);

			String local_name = MD5Utils.md5code(uri);
			String local_file = localCachePath + IMAGE_DIR + '/' + local_name;

			File image_file = new File(local_file);
			if (image_file.exists()) {
				Bitmap bitmap = LauncherApplication.readBitMap(
						TvLauncherActivity.getInstance(), 0,
						image_file.getAbsolutePath(), 2);
				if (bitmap != null) {
					Log.i("zxl", "get img from local cache!");
					return bitmap;
				} else {
					image_file.delete();
				}
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory here is treated as memory pressure: run GC, clear the
			// activity's images, then fall through to the network.
			Log.i("ImageUtil", "out of memery from getImageFromCache!");
			System.gc();
			TvLauncherActivity.getInstance().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.i("zxl", "get img from server!");
		// rawUri is passed because getImageFromNetwork adds the server prefix itself; passing the
		// prefixed uri would prefix it twice.
		return getImageFromNetwork(rawUri);
	}

	private Bitmap getImageFromNetwork(String uri) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			uri = "http://data.tvlauncher.example:8080/tvstore/"
					+ HttpTools.control_for_url(uri);

			URL url = new URL(uri);
			URLConnection con = url.openConnection();
			is = con.getInputStream();

			byte[] bs = new byte[1024 * 1024];
			int len;

			String local_name = MD5Utils.md5code(uri);

			// mkdir creates one level only, so the parent directories are made in order before the
			// image directory.
			if (!(new File(LauncherApplication.PATH_BASE)).exists())

			{
				new File(LauncherApplication.PATH_BASE).mkdir();
			}

			if (!(new File(LauncherApplication.PATH_APPSTORE_SDCARD)).exists())
			{
				new File(LauncherApplication.PATH_APPSTORE_SDCARD).mkdir();
			}

			if (!(new File(LauncherApplication.PATH_APPSTORE_SDCARD
					+ "/appstore_images")).exists()) {
				new File(LauncherApplication.PATH_APPSTORE_SDCARD
						+ "/appstore_images").mkdir();
			}

			String local_file = localCachePath + IMAGE_DIR + '/' + local_name;

			File image_file = new File(local_file);

			// Any existing file is replaced, so a stale or broken copy does not survive a new
			// download.
			if (image_file.exists())
				image_file.delete();
			image_file.createNewFile();

			fos = new FileOutputStream(image_file);

			// The listing runs after the new empty file was created, so that file counts as zero
			// bytes. Example: with a 4 MB budget and 4.2 MB of older files, every older file is
			// deleted before the new image is written; below the budget nothing is removed.
			File[] fs = image_file.getParentFile().listFiles();
			long cacheUsed = 0;
			if (fs != null) {
				for (File f : fs) {
					cacheUsed += f.length();
				}
			}
			if (cacheUsed >= imageCacheSize) {
				for (File f : fs) {
					if (!f.equals(image_file)) {
						f.delete();
					}
				}
			}
			while ((len = is.read(bs)) > 0) {

				fos.write(bs, 0, len);

			}
			fos.flush();
			fos.close();

			// Decodes at full size. Any exception returns null, and the finally block closes both
			// streams and requests GC on every path.
			return BitmapFactory.decodeFile(image_file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
			System.gc();
		}
		return null;

	}

	/**
	 * Uris starting with "http" or "uploadfile" go through HttpTools.control_for_url, get the
	 * server prefix and are cached under BPIC_DIR. Anything else is treated as a local path and
	 * decoded directly. A fresh download is decoded with getBitmap and type, a cached file with
	 * getBitmap2 and index. A null uri gives null.
	 */
	public Bitmap newgetImage(String uri, int type, int index) {
		File temp_file = null;
		if (uri != null) {

			Bitmap bit = null;
			if (uri.trim().startsWith("http")
					|| uri.trim().startsWith("uploadfile")) {
				uri = "http://data.tvlauncher.example:8080/tvstore/"
						+ HttpTools.control_for_url(uri);

				InputStream is = null;
				FileOutputStream fos = null;
				try {
					String local_name = MD5Utils.md5code(uri);

					String local_file = localCachePath + '/' + BPIC_DIR + '/'
							+ local_name;

					File image_file = new File(local_file);
					temp_file = image_file;

					if (!image_file.exists()) {
						URL url = new URL(uri);
						URLConnection con = url.openConnection();
						is = con.getInputStream();

						byte[] bs = new byte[1024 * 1024];
						int len;
						Log.i("ImageUtil",
								"file not exists download and newgetImage get Image From Network!");

						image_file.createNewFile();

						fos = new FileOutputStream(image_file);

						while ((len = is.read(bs)) > 0) {

							fos.write(bs, 0, len);

						}
						is.close();
						fos.flush();
						fos.close();

						bit = TvLauncherActivity.getBitmap(
								image_file.getAbsolutePath(), type);
					} else {
						Log.i("ImageUtil",
								"file exists newgetImage get Image From local!");
						bit = TvLauncherActivity.getBitmap2(
								image_file.getAbsolutePath(), index);
					}
				} catch (Exception e) {
					// On any failure the streams are closed, memory is reclaimed and the file is
					// checked with is_pic, and null is returned.
					e.printStackTrace();
					closeQuietly(is);
					closeQuietly(fos);
					System.gc();
					TvLauncherActivity.getInstance().clear();
					// drop a partially downloaded file that cannot be decoded
					if (temp_file != null && temp_file.exists()) {
						is_pic(temp_file);
					}
				}

			} else {
				Log.i("ImageUtil",
						"newgetImage get Image From local!");
				bit = TvLauncherActivity.getBitmap(uri, type);
			}
			return bit;
		} else {
			return null;
		}
	}

	/**
	 * Decodes at full size as a validity test and deletes the file only when decoding yields null;
	 * an exception leaves the file in place.
	 */
	public void is_pic(File image_file) {
		if (image_file.exists()) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			Bitmap bit = null;

			try {
				bit = BitmapFactory.decodeFile(image_file.getAbsolutePath(),
						options);
				if (bit == null) {
					image_file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Close errors are swallowed so that cleanup in catch and finally blocks cannot throw over the
	 * first error.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
