/*
 * Holds the application as a static singleton set in onCreate and offers static helpers: an
 * installed-package lookup, directory creation, recursive deletion and a bitmap cache keyed by
 * owner. getBitmap locks and reads bitmapCache, which onCreate creates, so it only works after the
 * application has been created.
 */
package com.ixsario.android.widget;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class WidgetApplication extends Application {

	private static WidgetApplication instance;
	public String TAG = "xcwidget";
	public static final String LAUNCHER_NET_PATH="http://data.tvs.example:8080/tvstore/";

	public static AppShowInfo[] appinfo = null;
	/**
	 * Maps an owner key to a path-to-bitmap map. getBitmap clears the inner map before each
	 * decode, so each owner holds at most one bitmap.
	 */
	private static HashMap<Integer, HashMap<String, Bitmap>> bitmapCache;

	public static WidgetApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		bitmapCache = new HashMap<Integer, HashMap<String, Bitmap>>();
	}

	/**
	 * Scans every installed package for an exact name match and returns false when none matches.
	 */
	public static boolean isInstalled(Context ctx, String pkgName) {

		boolean b = false;
		List<PackageInfo> installedPackages = ctx.getPackageManager()
				.getInstalledPackages(0);
		for (PackageInfo info : installedPackages) {
			if (info.packageName.equals(pkgName)) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * mkdir creates only the last path element, so the parent must already exist. chmod 777 runs
	 * as a separate process, and nothing waits for it. If anything throws, mkdir is tried once
	 * more.
	 */
	public static void new_file_to_mkdir(String path) {
		try {
			if (!new File(path).exists()) {
				new File(path).mkdir();
				Runtime.getRuntime().exec("chmod 777 " + path);
			}
		} catch (Exception e) {
			if (!new File(path).exists()) {
				try {
					new File(path).mkdir();
				} catch (Exception e1) {
					new File(path).exists();
				}
			}
		}
	}

	/**
	 * Directories go to rmdir, which calls back here for each entry, so a tree is removed
	 * depth-first. All errors are ignored.
	 */
	public static void rmfile(String filepath) {
		try {
			if (new File(filepath).exists()) {
				if (new File(filepath).isDirectory()) {
					rmdir(filepath);
				} else {
					new File(filepath).delete();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes the contents recursively through rmfile, then the directory itself, and swallows
	 * every error.
	 */
	public static void rmdir(String dir) {
		String name = null;
		try {
			if (new File(dir).isDirectory()) {

				String filegroup[] = new File(dir).list();
				if (filegroup != null) {

					for (int i = 0; i < filegroup.length; i++) {
						name = filegroup[i];
						rmfile(dir + "/" + name);
					}
					new File(dir).delete();
				} else {
					if (new File(dir).list() == null) {
						new File(dir).delete();
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Example: owner 2 holds a.png and b.png is requested. The map is cleared and b.png is decoded
	 * at full size (inSampleSize 1) and stored; if decoding fails, the owner is left empty and
	 * null is returned. One lock covers every owner, so decodes never run in parallel.
	 */
	public static Bitmap getBitmap(String imagePath, int owner) {
		Bitmap result = null;
		synchronized (bitmapCache) {
			HashMap<String, Bitmap> bitmaps = bitmapCache.get(owner);
			if (bitmaps == null) {
				bitmaps = new HashMap<String, Bitmap>();
				bitmapCache.put(owner, bitmaps);
			}

			result = bitmaps.get(imagePath);
			if (result == null) {
				try {
					// only the latest bitmap is kept per owner
					bitmaps.clear();

					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					bitmapOptions.inSampleSize = 1;
					result = BitmapFactory.decodeFile(imagePath, bitmapOptions);
					if (result != null)
						bitmaps.put(imagePath, result);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
}
