/*
 * Tracks downloads that are waiting to finish and the storage each one targets, with code 1 for
 * the SD card and 2 for internal data. Running size totals and two package-keyed maps live in
 * GlobalConsts. Each package's code is also mirrored to a properties file, so initDataOrSDInfo can
 * rebuild the state after a restart from the paused downloads held by TvLauncherActivity. Every
 * change to that file goes through writeProperties, which reloads and rewrites the whole file.
 */
package com.ixsario.center.utils;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.database.XCDataUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class GetwdDataOrSd {

	public void addDataOrSDInfo(String pkgname, boolean sdorData,
			int appfileSize) {
		// Sizes are added as given, and initDataOrSDInfo passes them in megabytes. Adding the same
		// package twice adds its size to the total twice, while each map keeps one entry.
		if (sdorData) {
			GlobalConsts.allwdAppfiles_SD += appfileSize;
			GlobalConsts.allwaitDownLoadApps.put(pkgname, 1);
			GlobalConsts.allwaitfiles.put(pkgname, appfileSize);
			writeProperties(pkgname, 1);
			android.util.Log.e("排队下载", "sd卡所占空间" + GlobalConsts.allwdAppfiles_SD);
		} else {
			GlobalConsts.allwdAppfiles_DATA += appfileSize;
			GlobalConsts.allwaitDownLoadApps.put(pkgname, 2);
			GlobalConsts.allwaitfiles.put(pkgname, appfileSize);
			writeProperties(pkgname, 2);
			android.util.Log.e("排队下载", "data所占空间" + GlobalConsts.allwdAppfiles_DATA);
		}

	}

	public void removeDataOrSDInfo(String pkgname) {
		try {
			// Both maps must be non-empty. For a package with no disk entry, get returns null and
			// its unboxing throws; the catch swallows that and nothing changes.
			if (GlobalConsts.allwaitDownLoadApps != null
					&& GlobalConsts.allwaitDownLoadApps.size() > 0
					&& GlobalConsts.allwaitfiles != null
					&& GlobalConsts.allwaitfiles.size() > 0) {
				if (GlobalConsts.allwaitDownLoadApps.get(pkgname) == 1) {

					// The size subtracted is the one stored when the package was added, so the
					// total returns to its value before that add.
					GlobalConsts.allwdAppfiles_SD -= GlobalConsts.allwaitfiles
							.get(pkgname);
					GlobalConsts.allwaitDownLoadApps.remove(pkgname);
					GlobalConsts.allwaitfiles.remove(pkgname);
					removeProperties(pkgname);
				} else if (GlobalConsts.allwaitDownLoadApps.get(pkgname) == 2) {
					GlobalConsts.allwdAppfiles_DATA -= GlobalConsts.allwaitfiles
							.get(pkgname);
					GlobalConsts.allwaitDownLoadApps.remove(pkgname);
					GlobalConsts.allwaitfiles.remove(pkgname);
					removeProperties(pkgname);
					android.util.Log.e("removeDataOrSDInfo", "isSdcard false");
					android.util.Log.e("removeDataOrSDInfo",
							"allwdAppfiles_DATA"
									+ GlobalConsts.allwdAppfiles_DATA);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void removeProperties(String pkgname) {
		HashMap<String, Integer> getProperties = new HashMap<String, Integer>();
		File file = new File(XCDirectoryUtils.PATH_LAUNCHER_DATAORSD);
		if (file.exists()) {

			Properties p = new Properties();
			try {
				InputStream is = new BufferedInputStream(new FileInputStream(
						XCDirectoryUtils.PATH_LAUNCHER_DATAORSD));
				p.load(is);
				is.close();
				Enumeration en = p.propertyNames();
				while (en.hasMoreElements()) {
					String key = (String) en.nextElement();
					String vaString = p.getProperty(key);
					// Every entry except pkgname is kept in memory, then the file is deleted and
					// the kept entries are written back one by one. If pkgname was the only entry,
					// no file remains. After a read failure only the entries read so far are
					// written back.
					if (!pkgname.equals(key)) {
						getProperties.put(key, Integer.valueOf(vaString));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			file = new File(XCDirectoryUtils.PATH_LAUNCHER_DATAORSD);
			if (file.exists()) {
				File f1 = new File(XCDirectoryUtils.PATH_LAUNCHER_DATAORSD);
				f1.delete();
			}
			if (getProperties != null && getProperties.size() > 0) {
				Iterator iter = getProperties.keySet().iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					writeProperties(key, Integer.valueOf(getProperties.get(key)));
				}
			} else {
				return;
			}

		} else {
			return;
		}

	}

	public void initDataOrSDInfo() {

		// Runs only when there are paused downloads; otherwise the file is deleted outright. File
		// entries for packages that are not among the paused downloads are dropped.
		if (TvLauncherActivity.getInstance().pausedhasp != null
				&& TvLauncherActivity.getInstance().pausedhasp.size() > 0) {
			HashMap<String, Integer> getProperties = new HashMap<String, Integer>();
			File file = new File(XCDirectoryUtils.PATH_LAUNCHER_DATAORSD);

			if (file.exists()) {

				Properties p = new Properties();
				try {
					InputStream is = new BufferedInputStream(
							new FileInputStream(
									XCDirectoryUtils.PATH_LAUNCHER_DATAORSD));
					p.load(is);
					is.close();
					Enumeration en = p.propertyNames();

					String vaString01 = null;
					while (en.hasMoreElements()) {
						String key = (String) en.nextElement();
						if (TvLauncherActivity.getInstance().pausedhasp.get(key) != null) {
							vaString01 = p.getProperty(key);
							getProperties.put(key, Integer.valueOf(vaString01));
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// When no file entry matches a paused download, the method returns and leaves the
				// file as it was. Otherwise the file is deleted and rebuilt from the entries that
				// still have partial files.
				if (getProperties != null && getProperties.size() > 0) {
					TvLauncherActivity.getInstance().isSdcardOrDatanull = false;
					file = new File(XCDirectoryUtils.PATH_LAUNCHER_DATAORSD);
					if (file.exists()) {
						File f1 = new File(XCDirectoryUtils.PATH_LAUNCHER_DATAORSD);
						f1.delete();
					}
				} else {
					return;
				}
				Iterator iter = getProperties.keySet().iterator();

				while (iter.hasNext()) {
					String key = (String) iter.next();
					int swithDisk = Integer.valueOf(getProperties.get(key));
					// A code-1 entry is kept only while the SD card is present and its APK or ZIP
					// file for the package exists; a code-2 entry needs only its APK under the
					// launcher path. Any other case, including other codes, sets getApusedAppsRe
					// and deletes the package's download record.
					if (swithDisk == 1) {
						if (XCDirectoryUtils.IsSdcard) {
							File file1 = new File(
									XCDirectoryUtils.SDCARD_LAUNCHER_APK_s
											+ key
											+ XCDirectoryUtils.pathApkEnd);
							File file2 = new File(
									XCDirectoryUtils.SDCARD_LAUNCHER_ZIP_s
											+ key
											+ XCDirectoryUtils.pathZipEnd);
							if (file1.exists() || file2.exists()) {
								writeProperties(key, swithDisk);
								// file_size is divided by 1024*1024, so 52,428,800 becomes 50, and
								// integer division drops any remainder. addDataOrSDInfo writes the
								// same entry again, which leaves the file unchanged.
								addDataOrSDInfo(
										key,
										true,
										TvLauncherActivity.getInstance().pausedhasp.get(key).file_size / (1024 * 1024));
							} else {
								TvLauncherActivity.getInstance().getApusedAppsRe = true;
								XCDataUtils.deleteDownloadInfo(TvLauncherActivity.getInstance(), key);
							}
						} else {
							TvLauncherActivity.getInstance().getApusedAppsRe = true;
							XCDataUtils.deleteDownloadInfo(TvLauncherActivity.getInstance(), key);
						}
					} else if (swithDisk == 2) {
						File file1 = new File(
								XCDirectoryUtils.PATH_LAUNCHER_APK_s + key
										+ XCDirectoryUtils.pathApkEnd);

						if (file1.exists()) {
							writeProperties(key, swithDisk);
							addDataOrSDInfo(
									key,
									false,
									TvLauncherActivity.getInstance().pausedhasp.get(key).file_size / (1024 * 1024));
						} else {
							TvLauncherActivity.getInstance().getApusedAppsRe = true;
							XCDataUtils.deleteDownloadInfo(TvLauncherActivity.getInstance(), key);
						}
					} else {
						TvLauncherActivity.getInstance().getApusedAppsRe = true;
						XCDataUtils.deleteDownloadInfo(TvLauncherActivity.getInstance(), key);
					}
					android.util.Log.e("更改目录",
							"重启大厅 应用大小"
									+ TvLauncherActivity.getInstance().pausedhasp.get(key).file_size);
				}
			} else
				return;

		} else {
			File file = new File(XCDirectoryUtils.PATH_LAUNCHER_DATAORSD);
			if (file.exists()) {
				File f1 = new File(XCDirectoryUtils.PATH_LAUNCHER_DATAORSD);
				f1.delete();
			}
		}

	}

	// 写properties文件时调用下面函数
	public void writeProperties(String parameterName, int i) {
		File mfile = new File(XCDirectoryUtils.PATH_LAUNCHER_DATAORSD);
		if (!mfile.exists()) {
			try {
				mfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		android.util.Log.e("更改目录", "parameterName" + parameterName);
		android.util.Log.e("更改目录", "i" + i);
		Properties prop = new Properties();
		try {
			InputStream fis = new FileInputStream(
					XCDirectoryUtils.PATH_LAUNCHER_DATAORSD);
			// 从输入流中读取属性列表（键和元素对）
			prop.load(fis);
			fis.close();

			// 调用 Hashtable 的方法 put，使用 getProperty 方法提供并行性
			// 强制要求为属性的键和值使用字符串。返回值是 Hashtable 调用 put的结果。
			OutputStream fos = new FileOutputStream(
					XCDirectoryUtils.PATH_LAUNCHER_DATAORSD);
			// The value is stored as decimal text, which removeProperties and initDataOrSDInfo
			// read back with Integer.valueOf.
			prop.setProperty(parameterName, i + "");
			// 以适合使用 load 方法加载到 Properties 表中的格式，
			// 将此 Properties 表中的属性列表（键和元素对）写入输出流
			prop.store(fos, "Update '" + parameterName + "' value");
			fos.close();

		} catch (IOException e) {
			android.util.Log.e("writeProperties", "error");
			e.printStackTrace();
		}
		try {
			// Runs the shell sync command and waits for it so the rewritten file is flushed to
			// storage; any failure is ignored.
			Runtime.getRuntime().exec("sync").waitFor();
		} catch (Exception e) {
		}
	}

}
