/*
 * Builds a Handle from JSON read either from the "blocks" asset or from a file at a given path.
 * Each overload logs the exception message and returns null on any read or parse failure.
 */
package com.ixsario.center.utils;

import android.content.Context;

import com.fensadex.utils.FileUtils;
import com.ixsario.center.classes.Handle;

import java.util.List;

import org.json.JSONObject;

public class HandleUtils {
	public static Handle getHandleData(Context context) {
		Handle h = null;
		try {
			String jsonStr = FileUtils.readAssetFile(context, "blocks");
			JSONObject json = new JSONObject(jsonStr);
			h = Handle.fromJson(json);
		} catch (Exception e) {
			android.util.Log.e("getHandleData", String.valueOf(e.getMessage()));
		}
		return h;
	}

	public static Handle getHandleData(String param) {
		Handle h = null;
		try {
			List<String> listStr = FileUtils.readFile(param);
			// The file comes back as a list of lines, which are joined into one string before
			// parsing.
			String jsonStr = FileUtils.toString(listStr);
			JSONObject json = new JSONObject(jsonStr);
			h = Handle.fromJson(json);
		} catch (Exception e) {
			android.util.Log.e("getHandleData", String.valueOf(e.getMessage()));
		}
		return h;
	}
}
