/*
 * Persists small flags in two places: named SharedPreferences files for longs and booleans, and a
 * properties file at FILE_PATH for string values. The preference helpers open the file in private
 * mode (0) on each call and commit synchronously. The properties helpers reload the whole file on
 * each read or write, so no state is cached between calls.
 */
package com.ixsario.android.recommend.util;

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
	
	public static final String FILE_PATH = LauncherApplication.PATH_LAUNCHER + "/flags.properties";
	
	
	public static final String SHARED_IS_CHECKED_NAME = "is_checked";
	public static final String SHARED_IS_CHECKED = "is_checked";

	public static final String SHARED_IS_HELPER = "app_helper_show";
	
	public static final String SORTWARE_INFO = "softwareInfo";
	
	public static final String SOFTWARE_TYPE = "softwareType";
	
	
	public static boolean writeLong(final Context ctx,final String s_name,final String v_name,final long data){
		final SharedPreferences shared = ctx.getSharedPreferences(s_name, 0);
		final SharedPreferences.Editor editor = shared.edit();
		editor.putLong(v_name,data);
		// The result of commit is ignored, so the method returns true even if the write failed.
		editor.commit();
		return true;
	}
	
	public static long readLong(final Context ctx,final String s_name,final String v_name){
		final SharedPreferences shared = ctx.getSharedPreferences(s_name,0);
		// Missing keys read as 0; readBoolean likewise defaults to false.
		return shared.getLong(v_name,0);
	}
	
	public static boolean writeBoolean(final Context c,final String s_name,final String v_name,final boolean data){
		 final SharedPreferences shared = c.getSharedPreferences(s_name,0);
		 final SharedPreferences.Editor editor = shared.edit();
		 editor.putBoolean(v_name, data);
		 editor.commit();
		 return true;
	}
	
	public static boolean readBoolean(final Context c,final String s_name,final String v_name){
		final SharedPreferences shared = c.getSharedPreferences(s_name,0);
		return shared.getBoolean(v_name, false);
	}
	
	
	/**
	 * Returns the stored string, or null when the file is absent, the key is missing or loading
	 * fails.
	 */
	public static Object read(final String key){
		System.out.println("Read file");
		final File file = new File(FILE_PATH);
		if(file.exists()){
			try {
				final Properties properties = new Properties();
				final FileInputStream in = new FileInputStream(file);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
				final Object obj = properties.get(key);
				return obj;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static void write(final String key, final Object value){
		System.out.println("Write file");
		final Properties properties = new Properties();
		final File file = new File(FILE_PATH);
		if(file.exists()){
			try {
				final FileInputStream in = new FileInputStream(file);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
				// Values are stored as text through string concatenation, so a null value becomes
				// the string "null". Existing keys are kept because the file is loaded first.
				properties.put(key, "" + value);
				final FileOutputStream out = new FileOutputStream(file);
				try {
					properties.store(out, "" + new Date());
				} finally {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			properties.put(key, "" + value);
			try {
				// A new file gets only this one key, and if createNewFile returns false nothing is
				// written.
				if(file.createNewFile()){
					final FileOutputStream out = new FileOutputStream(file);
					try {
						properties.store(out, "");
					} finally {
						out.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Runs whether or not the write above succeeded.
		CmdUtil.chmod(file.getAbsolutePath(),644);
	}
	
	public static void deleteProperties(){
		final File file = new File(FILE_PATH);
		if(file.exists()){
			file.delete();
		}
	}
	
	

}
