/*
 * Fetches images over HTTP and keeps them as files under the launcher's cache path, so a later
 * request for the same URL reads the file instead of the network. Each file is named by
 * MD5Utils.md5code of the request URL. One shared instance, made lazily by getInstance, also holds
 * an in-memory map of weak references to decoded bitmaps. getImage checks that map, then calls
 * getImageFromCache, which reads the local file and falls back to getImageFromNetwork to download,
 * store and decode it. getLocalImgPath and newgetImage download without decoding, into IMAGE_DIR
 * and BPIC_DIR respectively.
 */
package com.ixsario.android.launcher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import tv.ixsario.util.http.MD5Utils;

import com.talrafen.core.util.StreamUtil;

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

public class ImageUtil {
	/**
	 * Maps a requested URL to a weak reference, so the collector may reclaim a bitmap at any time;
	 * getImage treats a cleared reference the same as a missing entry.
	 */
	private HashMap<String, WeakReference<Bitmap>> images;
	public static ImageUtil instance;
	private ArrayList<String> resUsage;
	private int imageCacheSize;

	public static String localCachePath = LauncherApplication.PATH_LAUNCHER; // launcher在手机内存中缓存路径
	public static final String IMAGE_DIR = "appstore_images";
	public static final String BPIC_DIR = "boutique_images";

	/**
	 * Chooses the disk cache size from the storage state: 1024*1024*10 = 10,485,760 bytes when
	 * MEDIA_MOUNTED ends with the current external storage state, otherwise 4,194,304 bytes.
	 */
	private ImageUtil() {
		if (Environment.MEDIA_MOUNTED.endsWith(Environment
				.getExternalStorageState())) {
			imageCacheSize = 1024 * 1024 * 10;
		} else {
			imageCacheSize = 1024 * 1024 * 4;
		}
		resUsage = new ArrayList<String>();
		images = new HashMap<String, WeakReference<Bitmap>>();
		Log.i("ImageUtil", "ExternalStorageDirectory");
	}

	/**
	 * Lazily creates the one instance; synchronized so that two threads calling at once cannot
	 * each build one.
	 */
	public static synchronized ImageUtil getInstance() {
		if (instance == null)
			instance = new ImageUtil();
		return instance;
	}

	/**
	 * Returns the absolute path of a cached copy of path, downloading it first when no file
	 * exists, or null when the download fails. The file name is MD5Utils.md5code(path), or the
	 * literal "default" if hashing throws, so every such failure shares one file. Unlike the other
	 * methods, path is used as given, with no server prefix.
	 */
	public static String getLocalImgPath(String path) {
		String localPath = null;
		String savePath = "default";
		try {
			savePath = MD5Utils.md5code(path);// md5
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		File localFile = new File(localCachePath + IMAGE_DIR + "/" + savePath);

		if (localFile.exists()) {
			localPath = localFile.getAbsolutePath();
		} else {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(path);
				URLConnection con = url.openConnection();

				is = con.getInputStream();
				// Copies in 1 MB chunks; the loop stops when read returns 0 or -1 at end of
				// stream.
				byte[] bs = new byte[1024 * 1024];
				fos = new FileOutputStream(localFile);
				int x = -1;
				while ((x = is.read(bs)) > 0) {
					fos.write(bs, 0, x);
				}
				fos.flush();
				fos.close();
				localPath = localFile.getAbsolutePath();
			} catch (Exception ex) {
				ex.printStackTrace();
				StreamUtil.close(fos);
				// The partly written file is removed because exists() is the only check for a
				// cached copy, so a leftover fragment would be returned as complete on the next
				// call.
				localFile.delete();
			} finally {
				StreamUtil.close(is);
				StreamUtil.close(fos);
			}
		}
		return localPath;
	}

	/**
	 * Builds the file name from the server prefix plus HttpUtil.control_for_url(url) and returns
	 * the decoded local file when there is one. A file that exists but decodes to null is deleted.
	 * An exception is logged and followed by a collection request. In those cases, and when no
	 * file exists, the image is fetched from the network.
	 */
	public Bitmap getImageFromCache(String url) {
		Bitmap bit = null;
		String rawUrl = url;
		try {
			url = "http://data.tvstore.example:8080/tvstore/".concat(HttpUtil
					.control_for_url(url));

			String savePath = MD5Utils.md5code(url);
			File localFile = new File(localCachePath + IMAGE_DIR + "/"
					+ savePath);
			if (localFile.exists()) {
				bit = LauncherApplication.readBitMap(
						TvLauncherActivity.getInstance(), 0,
						localFile.getAbsolutePath(), 2);
				if (bit != null) {
					Log.i("ImageUtil", "getimg from local cache!");
					return bit;
				} else {
					localFile.delete();
				}
			}
		} catch (Exception e) {
			Log.i("ImageUtil", "out of memery from getImageFromCache!");
			System.gc();
		}
		Log.i("ImageUtil", "get img from server!");
		// Passes the caller's URL rather than the prefixed one, because getImageFromNetwork
		// applies the same prefix itself and so writes the file under the very name this method
		// looked for.
		bit = getImageFromNetwork(rawUrl);
		return bit;
	}

	/**
	 * Downloads the prefixed URL, replaces any existing file of the same name, then returns the
	 * result of decoding that file, which may be null; any exception also yields null.
	 */
	private Bitmap getImageFromNetwork(String url) {
		byte[] bs = null;
		InputStream is1 = null;
		FileOutputStream fos = null;
		try {
			url = "http://data.tvstore.example:8080/tvstore/".concat(HttpUtil
					.control_for_url(url));
			URL u = new URL(url);
			URLConnection con = u.openConnection();
			is1 = con.getInputStream();
			bs = new byte[1024 * 1024];

			String savePath = MD5Utils.md5code(url);
			File localFile = new File(localCachePath + IMAGE_DIR + "/"
					+ savePath);
			if (localFile.exists()) {
				localFile.delete();
			}
			localFile.createNewFile();
			fos = new FileOutputStream(localFile);
			int x = -1;
			while ((x = is1.read(bs)) > 0) {
				fos.write(bs, 0, x);
			}
			fos.flush();
			fos.close();
			return BitmapFactory.decodeFile(localFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			bs = null;
			StreamUtil.close(is1);
			StreamUtil.close(fos);
			System.gc();
		}
	}

	/**
	 * Downloads into BPIC_DIR when the file is missing and returns null on every path, so its only
	 * effect is the file left on disk. A URL that starts with neither "http" nor "uploadfile"
	 * after trimming is skipped.
	 */
	public synchronized Bitmap newgetImage(String url, int mode) {
		if ((url != null)) {
			Log.i("ImageUtil", "newgetImage");
			if (!url.trim().startsWith("http")
					&& !url.trim().startsWith("uploadfile")) {

				Log.i("ImageUtil", "newgetImage get Image From local!");

				return null;
			} else {

				url = "http://data.tvstore.example:8080/tvstore/".concat(HttpUtil
						.control_for_url(url));
			}

			try {
				String savePath = MD5Utils.md5code(url);

				File localFile = new File(localCachePath + BPIC_DIR + "/"
						+ savePath);

				if (!localFile.exists()) {
					boolean done = false;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						URL u = new URL(url);
						URLConnection con = u.openConnection();

						is = con.getInputStream();

						byte[] bs = new byte[1024 * 1024];
						Log.i("ImageUtil",
								"file not exists download and newgetImage get Image From Network!");
						localFile.createNewFile();
						fos = new FileOutputStream(localFile);
						int x = -1;
						while ((x = is.read(bs)) > 0) {
							fos.write(bs, 0, x);
						}
						fos.flush();
						fos.close();
						done = true;
					} finally {
						StreamUtil.close(is);
						StreamUtil.close(fos);
						// done is set only after the full copy, so an exception during the copy
						// removes the partial file before the outer catch logs it.
						if (!done) {
							localFile.delete();
						}
					}
				} else {
					Log.i("ImageUtil", "file exists newgetImage get Image From local!");

				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	/**
	 * A null result from getImageFromCache is also stored, wrapped in a reference whose get() is
	 * null, so the next call for that URL tries to load again.
	 */
	public WeakReference<Bitmap> getImage(String url) {
		WeakReference<Bitmap> bits = images.get(url);
		if (bits == null || bits.get() == null) {
			Bitmap bit = getImageFromCache(url);
			bits = new WeakReference<Bitmap>(bit);
			images.put(url, bits);
		}
		return bits;
	}
}
