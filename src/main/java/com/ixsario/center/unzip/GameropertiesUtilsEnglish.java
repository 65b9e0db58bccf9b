/*
 * Reads the same handle key map as GameropertiesUtils, but picks the key prefix from versionName.
 * If versionName is longer than 3 characters and starts with "121", keys need the prefix Ehandle;
 * otherwise they use handle. For example, "121.4" with handleUsage 1 matches Ehandle1_key_2, while
 * "121", being exactly 3 characters, or null uses handle1_key_2. Returns null for a missing file
 * and a partial map after a read error.
 */
package com.ixsario.center.unzip;

import android.annotation.SuppressLint;
import android.util.Log;

import com.talrafen.core.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class GameropertiesUtilsEnglish {
	/**
	 * 配置文件中的手柄按钮键值
	 * */
	private int[] keyarray = { 2,3,4,5,103,105,106,108,28,111,112,113,114,132,133,134,135,136,137,138,139,140,141,233,235,236,238,158 };
	@SuppressLint("UseSparseArrays") 
	public HashMap<Integer, String> GetGameKeyInfo(String path,
			int handleUsage, String versionName)
	{
		Log.e("游戏配置文件","handleUsage"+handleUsage);
		HashMap<Integer, String> map = null;
		Properties props = null;
		boolean EnglishXCGame = false;
		// The length check guards substring(0, 3). A value of exactly 3 characters is treated as
		// not English.
		if(versionName!=null&&versionName.length()>3){
			EnglishXCGame = versionName.substring(0, 3).equals("121");
		}
		if (new File(path).exists()) {
			map = new HashMap<Integer, String>();
			props = new Properties(); // 获取配置文件对象
			InputStream in = null;
			try {
				in = new BufferedInputStream(new FileInputStream(
						path));
				if (in != null) {
					Reader reader = new InputStreamReader(in, "UTF-8");
					props.load(reader); // 调用load方法，获取文件中的属性
					Enumeration<?> en = props.propertyNames(); // 列举配置文件的属性名称
					while (en.hasMoreElements()) {
						String key = (String) en.nextElement(); // 根据属性名称找属性
						// The prefix is chosen per key, so a file holding both Ehandle and handle
						// entries yields only the set that matches versionName.
						for (int i = 0; i < keyarray.length; i++) {
							Log.e("游戏配置文件","固定handle"+handleUsage+"_key_"+keyarray[i]);
							if(EnglishXCGame){
								if(key != null && !key.equals("") && key.equals("Ehandle"+handleUsage+"_key_"+keyarray[i])){
									Log.e("游戏配置文件","英文版本");
									map.put(keyarray[i], props.getProperty(key));
								}
							}else{
								if(key != null && !key.equals("") && key.equals("handle"+handleUsage+"_key_"+keyarray[i])){
									Log.e("游戏配置文件","中文版本");
									map.put(keyarray[i], props.getProperty(key));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on both success and failure, so the file stream is closed either way.
				StreamUtil.close(in);
			}
			
		}
		return map;
	}
}
