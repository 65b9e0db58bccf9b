package com.ixsario.center.utils;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 数据包解压: a game's data pack is a zip whose paths are relative to the storage root, plus an
 * "appdesc" entry in AppDesc's "Name=value" lines that names the game's APK
 * (DataFilePath + ApkFileName). The result goes to AlloperationsBroadcast, which installs that
 * APK.
 */
public class ZipUtils {

	/**
	 * The description entry of a data pack.
	 */
	private static final String APPDESC_ENTRY = "appdesc";

	/**
	 * Unpacks zipFile on a new thread into folderPath, or into the external storage root when
	 * folderPath is null. Afterwards GlobalConsts.appdescinfo holds the pack's description and
	 * the broadcast GlobalConsts.ACTION carries "appdesc": "success" when the APK it names was
	 * unpacked, "fail" otherwise.
	 */
	public static void doUnpackT(final String zipFile, final String folderPath) {
		new Thread() {
			@Override
			public void run() {
				String root = folderPath != null ? folderPath
						: Environment.getExternalStorageDirectory().getPath();
				boolean success = false;
				try {
					AppDesc appDesc = upZipFile(zipFile, root);
					GlobalConsts.appdescinfo = appDesc;
					success = appDesc != null && appDesc.apkFileName != null
							&& appDesc.apkFileName.length() > 0
							&& new File(root + "/" + appDesc.dataFilePath
									+ appDesc.apkFileName).exists();
				} catch (Exception e) {
					Log.e("doUnpackT", "unpack failed: " + zipFile);
					e.printStackTrace();
				}
				Log.e("doUnpackT", "unpack " + zipFile + " success: " + success);
				Intent intent = new Intent(GlobalConsts.ACTION);
				intent.putExtra("appdesc", success ? "success" : "fail");
				TvLauncherActivity.getInstance().getApplicationContext()
						.sendBroadcast(intent);
			}
		}.start();
	}

	/**
	 * Writes every entry but the description under folderPath, overwriting files that exist, and
	 * returns the description (null when the pack has none). Entries that would land outside
	 * folderPath are skipped.
	 */
	private static AppDesc upZipFile(String zipFile, String folderPath) throws IOException {
		AppDesc appDesc = null;
		File desDir = new File(folderPath);
		String desPath = desDir.getCanonicalPath() + File.separator;
		ZipFile zf = new ZipFile(zipFile);
		try {
			ZipEntry descEntry = zf.getEntry(APPDESC_ENTRY);
			if (descEntry != null) {
				appDesc = readAppDesc(zf.getInputStream(descEntry));
			}
			for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				if (entry.getName().equals(APPDESC_ENTRY)) {
					continue;
				}
				File desFile = new File(desDir, entry.getName());
				if (!desFile.getCanonicalPath().startsWith(desPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					desFile.mkdirs();
					continue;
				}
				desFile.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(desFile);
				try {
					byte buffer[] = new byte[4096];
					int realLength;
					while ((realLength = in.read(buffer)) > 0) {
						out.write(buffer, 0, realLength);
					}
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			zf.close();
		}
		return appDesc;
	}

	/**
	 * Reads the lines AppDesc.writeToFile writes; a missing DataFilePath counts as the root.
	 */
	private static AppDesc readAppDesc(InputStream in) throws IOException {
		Properties p = new Properties();
		try {
			p.load(in);
		} finally {
			in.close();
		}
		AppDesc appDesc = new AppDesc();
		appDesc.packageName = p.getProperty("PackageName");
		appDesc.labelName = p.getProperty("LabelName");
		appDesc.versionCode = p.getProperty("VersionCode");
		appDesc.versionName = p.getProperty("VersionName");
		appDesc.apkSize = p.getProperty("ApkSize");
		appDesc.dataSize = p.getProperty("DataSize");
		appDesc.dataFilePath = p.getProperty("DataFilePath", "");
		appDesc.apkFileName = p.getProperty("ApkFileName");
		return appDesc;
	}
}
