package com.ixsario.center.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 下载记录: for each download path, the position each download thread has reached, kept in the
 * "filedownlog" preferences under "<path>#<threadId>".
 */
public class FileService {

	private SharedPreferences preferences;

	public FileService(Context context) {
		preferences = context.getSharedPreferences("filedownlog", Context.MODE_PRIVATE);
	}

	/**
	 * 更新 the positions of path's threads (thread id to position).
	 */
	public void update(String path, Map<Integer, Integer> map) {
		SharedPreferences.Editor editor = preferences.edit();
		for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
			editor.putInt(path + "#" + entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	/**
	 * 删除 path's record once its download is done or its file is gone.
	 */
	public void delete(String path) {
		SharedPreferences.Editor editor = preferences.edit();
		for (String key : preferences.getAll().keySet()) {
			if (key.startsWith(path + "#")) {
				editor.remove(key);
			}
		}
		editor.commit();
	}
}
