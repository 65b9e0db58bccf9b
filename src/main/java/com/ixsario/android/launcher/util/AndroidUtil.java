/*
 * Offers two small persistence helpers. One reads and writes long and boolean values in named
 * SharedPreferences files. The other keeps string key-value pairs in a properties file under the
 * launcher's directory, which can be read, updated in place or deleted.
 */
package com.ixsario.android.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsario.android.recommend.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

public class AndroidUtil {

	public static final String FILE_PATH = LauncherApplication.PATH_LAUNCHER
			+ "/flags.properties";
	public static final String SOFTWARE_TYPE = "softwareType";
	public static final String SHARED_IS_CHECKED = "is_checked";
	public static final String SHARED_IS_CHECKED_NAME="is_checked";
	public static final String SHARED_IS_HELPER="app_helper_show";

	public static final String SORTWARE_INFO = "softwareInfo";

	/**
	 * Uses private mode (0) and commits synchronously; always returns true whatever commit
	 * reports.
	 */
	public static boolean writeLong(Context con, String s_name, String v_name,
			long data) {
		SharedPreferences shared = con.getSharedPreferences(s_name, 0);
		SharedPreferences.Editor edit = shared.edit();
		edit.putLong(v_name, data);
		edit.commit();
		return true;
	}

	/**
	 * Returns 0 when the key is absent.
	 */
	public static long readLong(Context con, String s_name, String v_name) {
		SharedPreferences shared = con.getSharedPreferences(s_name, 0);
		long value = shared.getLong(v_name, 0);
		return value;
	}

	public static boolean writeBoolean(Context con, String s_name,
			String v_name, boolean data) {
		SharedPreferences shared = con.getSharedPreferences(s_name, 0);
		SharedPreferences.Editor edit = shared.edit();
		edit.putBoolean(v_name, data);
		edit.commit();
		return true;
	}

	/**
	 * Returns false when the key is absent.
	 */
	public static boolean readBoolean(Context con, String s_name, String v_name) {
		SharedPreferences shared = con.getSharedPreferences(s_name, 0);
		boolean value = shared.getBoolean(v_name, false);
		return value;
	}

	/**
	 * Returns the stored value, which write() always saves as a string. Returns null when the file
	 * is missing, unreadable or lacks the key.
	 */
	public static Object read(String key) {
		System.out.println("Read file");
		File file = new File(FILE_PATH);
		if (file.exists()) {
			try {
				Properties p = new Properties();
				FileInputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				return p.get(key);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;

	}

	/**
	 * Loads any existing entries first so other keys survive the rewrite. value + "" stores the
	 * text form, so a null value becomes "null".
	 */
	public static void write(String key, Object value) {
		System.out.println("Write file");
		Properties p = new Properties();
		File file = new File(FILE_PATH);
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				p.put(key, value + "");
				FileOutputStream out = new FileOutputStream(file);
				try {
					// The current date is written as the file's comment line.
					p.store(out, new Date() + "");
				} finally {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			p.put(key, value + "");
			try {
				// When the file is absent it is created and the single entry stored; if creation
				// fails nothing is written.
				if (file.createNewFile()) {
					FileOutputStream out = new FileOutputStream(file);
					try {
						p.store(out, "");
					} finally {
						out.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs in both branches, even when writing failed.
		CmdUtil.chmod(file.getAbsolutePath(), 644);
	}

	public static void deleteProperties() {
		File file = new File(FILE_PATH);
		if (file.exists()) {
			file.delete();
		}
	}
}
