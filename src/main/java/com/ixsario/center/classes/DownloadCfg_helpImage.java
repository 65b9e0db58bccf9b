/*
 * Downloads per-package configuration files and help images from a fixed base URL into local
 * launcher folders. startDownload stores both maps (package name to relative path) and walks them
 * on a new thread, first configs then help images, calling downloadcfgAndHelpImages for each
 * entry. That method picks the target file by kind, skips or replaces an existing file, and
 * streams the response to disk.
 */
package com.ixsario.center.classes;

import android.content.Context;

import com.ixsario.center.utils.XCAppUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;

public class DownloadCfg_helpImage {
	HashMap<String, String> cfgH;
	HashMap<String, String> helpImagesH;
	Context context;

	/*************************************************************
	 * function：下载配置文件,helpImage
	 * 
	 * @param cfghap
	 * @param helpImageHap
	 * @param ct
	 ************************************************************/

	public void startDownload(HashMap<String, String> cfghap,
			HashMap<String, String> helpImageHap, Context ct) {
		this.cfgH = cfghap;
		this.helpImagesH = helpImageHap;
		this.context = ct;
		// The network work runs on a separate thread, which reads the maps through the fields set
		// just above.
		new Thread() {
			@Override
			public void run() {
				super.run();
				String value = null, value_h = null;
				Iterator<String> iter = null;
				// 下載配置文件
				if (cfgH != null && cfgH.size() > 0) {
					iter = cfgH.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						if (key != null) {
							value = cfgH.get(key);
						}
						// An entry is fetched only when a package with that key is installed and a
						// path value is present.
						if (XCAppUtils.isInstalled(context, key)
								&& value != null) {
							downloadcfgAndHelpImages(value,
									"http://data.tvstore.example/tvstore/", 1, key);
						}
					}
				}
				// 下載helpimages
				if (helpImagesH != null && helpImagesH.size() > 0) {
					iter = helpImagesH.keySet().iterator();
					while (iter.hasNext()) {
						String key_h = iter.next();
						if (key_h != null) {
							value_h = helpImagesH.get(key_h);
						}
						if (XCAppUtils.isInstalled(context, key_h)
								&& value_h != null) {
							downloadcfgAndHelpImages(value_h,
									"http://data.tvstore.example/tvstore/", 2,
									key_h);
						}
					}
				}
			}

		}.start();
	}

	/*************************************************************
	 * function：下载配置文件,helpImage
	 * 
	 * @param uri
	 * @param Path
	 * @param switchcfg
	 * @param pkgName
	 ************************************************************/

	public void downloadcfgAndHelpImages(String uri, String Path,
			int switchcfg, String pkgName) {
		File fSaveDir = null;
		String url_s = null;
		InputStream is = null;
		FileOutputStream fos = null;
		byte[] data = null;
		// The URL is always the fixed base plus uri; for example uri "cfg/a.properties" becomes
		// the base followed by "cfg/a.properties".
		url_s = "http://data.tvstore.example/tvstore/" + uri;
		// Kind 1 saves to PATH_LAUNCHER_CFG + package + ".properties", and kind 2 saves to
		// PATH_LAUNCHER_HELPERCFG + package + pathHelperCfgEnd.
		switch (switchcfg) {
		case 1:
			fSaveDir = new File(XCDirectoryUtils.PATH_LAUNCHER_CFG + pkgName
					+ ".properties");
			break;
		case 2:
			fSaveDir = new File(XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG
					+ pkgName + XCDirectoryUtils.pathHelperCfgEnd);
			break;
		}
		// An existing file whose path is absolute is kept and nothing is downloaded; one with a
		// relative path is deleted and fetched again.
		if (fSaveDir.exists()) {
			if (fSaveDir.isAbsolute()) {
				return;
			} else {
				fSaveDir.delete();
			}
		}
		try {
			URL url = new URL(url_s);
			URLConnection con = url.openConnection();
			// The connect timeout is 30 seconds; no read timeout is set, so a stalled transfer
			// blocks this thread.
			con.setConnectTimeout(30000);
			is = con.getInputStream();
			data = new byte[1024 * 8];
			int len = 0;
			fSaveDir.createNewFile();
			fos = new FileOutputStream(fSaveDir);
			// Copies the response in 8 KB chunks until read returns -1.
			while ((len = is.read(data)) != -1) {
				fos.write(data, 0, len);
			}
			fos.flush();
			fos.close();
		} catch (Exception e) {
			// On any failure the stream is closed and the target deleted, so no partly written
			// file stays at that path.
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {
				}
			}
			fSaveDir.delete();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {
				}
			}
			// The finally block closes whichever streams were opened; closing an already closed
			// FileOutputStream has no further effect.
			System.gc();
		}
	}
}
