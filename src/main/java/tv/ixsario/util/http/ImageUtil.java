/*
 * Downloads images over HTTP into an on-disk cache whose file names are the MD5 of the URL, and
 * decodes them into Bitmaps. Callers share one lazily created singleton that holds weak in-memory
 * references and a recency list. getImage looks in memory first, then in the disk cache through
 * getImageFromCache, and last on the network through getImageFromNetwork. getImageFromNetwork is
 * also where the cache size limit is enforced. The static helpers getLocalImgPath and
 * control_for_url, and the newgetImage path, resolve a URL to a cached file without touching the
 * in-memory map.
 */
package tv.ixsario.util.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import tv.ixsario.appstore.JinpinActivity;

public class ImageUtil {

	/**
	 * Shared singleton, created by whichever getInstance overload runs first; later calls to
	 * either overload return this same object.
	 */
	public static ImageUtil instance;
	public static final String IMAGE_DIR = "appstore_images";
	/**
	 * Cache file paths are built as localCachePath + IMAGE_DIR + "/" + key, with no separator
	 * added after localCachePath.
	 */
	public static String localCachePath = LauncherApplication.PATH_APPSTORE_SDCARD;
	public static String localcfgpath = LauncherApplication.PATH_LAUNCHER + "/cfg/";

	/**
	 * Values are weak, so the GC may clear any bitmap at any time; getImage reloads an entry whose
	 * referent is gone.
	 */
	private HashMap<String, WeakReference<Bitmap>> images;
	/**
	 * Recency order of requested URIs, most recent last, kept by updateImageUsage.
	 */
	private ArrayList<String> resUsage;
	/**
	 * Byte threshold checked in getImageFromNetwork; once the cache directory reaches it, the
	 * directory is emptied.
	 */
	private int imageCacheSize = 4 * 1024 * 1024;

	private ImageUtil() {
		// The larger 10 MiB limit (10485760 bytes) applies when "mounted" ends with the reported
		// state, as with the state "mounted" itself.
		if ("mounted".endsWith(Environment.getExternalStorageState())) {
			imageCacheSize = 10 * 1024 * 1024;
		} else {
			imageCacheSize = 4 * 1024 * 1024;
		}
		resUsage = new ArrayList<String>();
		images = new HashMap<String, WeakReference<Bitmap>>();
	}

	/**
	 * Sets the same fields in the same way as the no-argument constructor.
	 */
	private ImageUtil(Context ctx) {
		if ("mounted".endsWith(Environment.getExternalStorageState())) {
			imageCacheSize = 10 * 1024 * 1024;
		} else {
			imageCacheSize = 4 * 1024 * 1024;
		}
		resUsage = new ArrayList<String>();
		images = new HashMap<String, WeakReference<Bitmap>>();
	}

	/**
	 * Both overloads are static synchronized, so they lock the same class monitor and cannot
	 * create two instances.
	 */
	public static synchronized ImageUtil getInstance(Context ctx) {
		if (instance == null) {
			instance = new ImageUtil(ctx);
		}
		return instance;
	}

	public static synchronized ImageUtil getInstance() {
		if (instance == null) {
			instance = new ImageUtil();
		}
		return instance;
	}

	/**
	 * Returns the absolute path of the cached file, downloading it first if absent, or null if the
	 * download fails. An MD5 failure falls back to the key "default". Unlike getImageFromNetwork,
	 * this does not create directories or apply the size limit.
	 */
	public static String getLocalImgPath(String uri) {
		String localUrl = null;
		String md5Key = "default";
		try {
			md5Key = MD5Utils.md5code(uri);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		File file = new File(localCachePath + IMAGE_DIR + "/" + md5Key);

		if (file.exists()) {
			localUrl = file.getAbsolutePath();
		} else {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL https = new URL(uri);
				URLConnection con = https.openConnection();
				is = con.getInputStream();
				byte[] data = new byte[1024 * 1024];
				fos = new FileOutputStream(file);
				int len;
				// read returns -1 at end of stream; the > 0 test also ends the loop on a
				// zero-length read.
				while ((len = is.read(data)) > 0) {
					fos.write(data, 0, len);
				}
				fos.flush();
				fos.close();
				localUrl = file.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
				closeQuietly(fos);
				// Removes the partial file so a later call does not mistake it for a complete
				// cached image.
				file.delete();
			} finally {
				closeQuietly(is);
				closeQuietly(fos);
			}
		}

		return localUrl;
	}

	/**
	 * On a miss, or when the referent has been collected, the image is loaded again from disk or
	 * network. If that load fails, the stored reference holds null, so the next call retries.
	 */
	public WeakReference<Bitmap> getImage(String uri) {
		WeakReference<Bitmap> bitmap = images.get(uri);
		if (bitmap == null || bitmap.get() == null) {
			Bitmap bit = getImageFromCache(uri);
			bitmap = new WeakReference<Bitmap>(bit);
			images.put(uri, bitmap);
		}
		updateImageUsage(uri);// 更新图片的使用频繁度；
		return bitmap;
	}

	/**
	 * Moves uri to the end of the list. Only the first equal entry is removed, and the scan is
	 * linear in the list size.
	 */
	private void updateImageUsage(String uri) {
		if (resUsage == null) {
			resUsage = new ArrayList<String>();
		}
		for (int i = 0; i < resUsage.size(); i++) {
			if (uri != null && uri.equals(resUsage.get(i))) {
				resUsage.remove(i);
				break;
			}
		}
		resUsage.add(uri);
	}

	public Bitmap getImageFromCache(String uri) {
		Bitmap bit = null;
		try {
			String md5Key = MD5Utils.md5code(uri);
			File file = new File(localCachePath + IMAGE_DIR + "/" + md5Key);
			long startTime_load = System.currentTimeMillis();
			if (file.exists()) {
				// A file that exists but decodes to null is treated as corrupt: it is deleted and
				// the code falls through to the network fetch below.
				bit = LauncherApplication.readBitMap(TvLauncherActivity.getInstance(), 0, file.getAbsolutePath(), 2);

				if (bit != null) {
					return bit;
				} else {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		long startTime_network = System.currentTimeMillis();
		bit = getImageFromNetwork(uri);

		return bit;
	}

	/**
	 * Any existing file for this URI is replaced. Once the cached files' total size reaches
	 * imageCacheSize, every other file in the directory is deleted before writing. Returns null on any exception.
	 */
	private Bitmap getImageFromNetwork(String uri) {
		byte[] data = null;
		InputStream is = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			URL https = new URL(uri);
			URLConnection con = https.openConnection();
			is = con.getInputStream();
			data = new byte[1024 * 1024];
			String md5Key = MD5Utils.md5code(uri);
			// mkdir creates only one level, so each directory is created in turn, parent first.
			if (!new File(LauncherApplication.PATH_APPSTORE_SDCARD).exists()) {
				new File(LauncherApplication.PATH_APPSTORE_SDCARD).mkdir();
			}
			if (!new File(LauncherApplication.PATH_APPSTORE_SDCARD + "/" + IMAGE_DIR).exists()) {
				new File(LauncherApplication.PATH_APPSTORE_SDCARD + "/" + IMAGE_DIR).mkdir();
			}
			file = new File(localCachePath + IMAGE_DIR + "/" + md5Key);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fos = new FileOutputStream(file);
			// The total is taken before this download is written, so it counts the new file as
			// empty. For example, with a 4 MiB limit and 4.2 MiB already cached, every other file
			// is deleted and then the new image is written.
			File[] caches = file.getParentFile().listFiles();
			long cacheUsed = 0;
			if (caches != null) {
				for (File f : caches) {
					cacheUsed += f.length();
				}
			}
			if (cacheUsed >= imageCacheSize) {
				for (File f : caches) {
					if (!f.equals(file)) {
						f.delete();
					}
				}
			}
			int len;
			while ((len = is.read(data)) > 0) {
				fos.write(data, 0, len);
			}
			fos.flush();
			fos.close();

			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(fos);
			if (file != null) {
				file.delete();
			}
		} finally {
			data = null;
			closeQuietly(is);
			closeQuietly(fos);
			System.gc();
		}
		return null;
	}

	/**
	 * Url serves both as a local file path and as the remote address. The download and setbitmap
	 * run only when that path is absent. Errors are swallowed, and the final getBitmap runs either
	 * way.
	 */
	public Bitmap getImage2(String Url, int i) {
		File file = new File(Url);
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			if (!file.exists()) {
				URL https = new URL(Url);
				URLConnection con = https.openConnection();
				is = con.getInputStream();
				byte[] data = new byte[1024 * 1024];
				file.createNewFile();
				fos = new FileOutputStream(file);
				int len;

				while ((len = is.read(data)) > 0) {
					fos.write(data, 0, len);
				}
				fos.flush();
				fos.close();
				LauncherApplication.setbitmap(i, LauncherApplication.getBitmap(Url, i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
		}
		return LauncherApplication.getBitmap(Url, i);
	}

	/**
	 * Returns the last path segment, so "a/b/c.png" gives "c.png". With no slash, lastIndexOf
	 * returns -1 and the whole string is kept. A null url is caught and gives "".
	 */
	public String changetolocalpath(String url) {
		String localpath = "";
		try {
			localpath = url.substring(url.lastIndexOf("/") + 1);
		} catch (Exception e) {
			Log.i("Exception: ", "Exception: " + e);
		}
		return localpath;
	}

	/**
	 * Synchronized on the instance, so concurrent callers download one at a time. Only URIs
	 * starting with "http" or "uploadfile" after trimming are fetched; others return null. The URL
	 * is rebuilt as baseURL plus the stripped path, and its MD5 is the cache key.
	 */
	public synchronized Bitmap newgetImage(String uri, int threadId, int w) {
		Bitmap bit = null;
		if (uri == null) {
			return null;
		}
		if (uri.trim().startsWith("http") || uri.trim().startsWith("uploadfile")) {

			String UrlConcat = HttpUtil.baseURL.concat(control_for_url(uri));

			try {
				String md5Key = MD5Utils.md5code(UrlConcat);

				File file = null;
				file = new File(localCachePath + IMAGE_DIR + "/" + md5Key);

				if (!file.exists()) {
					// network to file
					boolean done = false;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						URL https = new URL(UrlConcat);
						URLConnection con = https.openConnection();
						is = con.getInputStream();
						byte[] data = new byte[1024 * 1024];
						Log.i("ImageUtil", "file not exists download and newgetImage get Image From Network!");
						file.createNewFile();
						fos = new FileOutputStream(file);
						int len;
						while ((len = is.read(data)) > 0) {
							fos.write(data, 0, len);
						}
						fos.flush();
						fos.close();
						done = true;
					} finally {
						closeQuietly(is);
						closeQuietly(fos);
						if (!done) {
							file.delete();
						}
					}
					bit = JinpinActivity.getBitmap2(file.getAbsolutePath(), w);

				} else {
					bit = JinpinActivity.getBitmap2(file.getAbsolutePath(), w);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// Any other exception is logged and a GC is requested; null is returned.
				Log.i("ImageUtil", "out of memery from getImageFromCache!");
				System.gc();
				e.printStackTrace();
			}
		}

		return bit;
	}

	/**
	 * Strips the listed host prefixes and the store's own base URL recursively, so repeated prefixes are all removed. Any other
	 * URL is returned unchanged.
	 */
	public static String control_for_url(String url1) {
		// The first two branches drop a fixed number of leading characters and then recurse. A
		// null url1 throws NullPointerException.
		if (url1.startsWith("http://203.0.113.54:8080")) {

			if (url1.startsWith("http")) {
				url1 = control_for_url(url1.substring(35));
			}

		} else if (url1.startsWith("http://data.example:8080")) {

			if (url1.startsWith("http")) {
				url1 = control_for_url(url1.substring(37));
			}
		} else if (url1.startsWith(HttpUtil.baseURL)) {
			url1 = control_for_url(url1.substring(HttpUtil.baseURL.length()));
		} else if (url1.startsWith("uploadfile")) {

		}

		return url1;
	}

	/**
	 * Used in both catch and finally, so the same stream may be closed twice; a null argument is
	 * ignored and an IOException is swallowed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

}
