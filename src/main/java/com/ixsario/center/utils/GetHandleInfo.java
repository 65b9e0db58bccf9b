package com.ixsario.center.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * 手柄信息: devices.properties maps each handle id to the comma list of its helper ids, for
 * example "3=12,13". TvLauncherActivity writes it after selectHandle and reads it back at start.
 */
public class GetHandleInfo {

	/**
	 * Puts every handle id of the file at path into hashMap with the list of its helper ids; an
	 * empty value gives an empty list. A file that can't be read adds nothing.
	 */
	public void getDevicesInf(String path, HashMap<Integer, ArrayList<Integer>> hashMap) {
		Properties prop = new Properties();
		InputStream fis = null;
		try {
			fis = new FileInputStream(new File(path));
			prop.load(fis);
			for (String key : prop.stringPropertyNames()) {
				ArrayList<Integer> helpers = new ArrayList<Integer>();
				String value = prop.getProperty(key);
				if (value != null && value.length() > 0) {
					for (String helperId : value.split(",")) {
						helpers.add(Integer.valueOf(helperId.trim()));
					}
				}
				hashMap.put(Integer.valueOf(key.trim()), helpers);
			}
		} catch (Exception e) {
			Log.e("getDevicesInf", "error");
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sets key to value in the properties file at path and keeps its other keys; the file is
	 * created when missing.
	 */
	public void writeProperties(String path, String key, String value) {
		File mfile = new File(path);
		Properties prop = new Properties();
		try {
			if (!mfile.exists()) {
				mfile.createNewFile();
			}
			InputStream fis = new FileInputStream(mfile);
			prop.load(fis);
			fis.close();
			OutputStream fos = new FileOutputStream(mfile);
			prop.setProperty(key, value);
			prop.store(fos, "Update '" + key + "' value");
			fos.close();
		} catch (IOException e) {
			Log.e("writeProperties", "error");
			e.printStackTrace();
		}
	}
}
