/*
 * Looks up an app on the store server by package name. convertToJson builds a JSON body of the
 * form {"head":{"method":"selectApp","server":...},"body":{"pkgName":...}}, and getrecommendinfo
 * posts it with a 3000 ms timeout, returning the raw response or null on an exception.
 */
package com.ixsario.android.recommend.externalapp;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.util.HttpUtil;

import org.json.JSONObject;

/**
 * 根据包名访问服务器获得应用信息
 */
public class GetRecommendInfo {
	// HTTP超时设置
	private static final int TIME_OUT = 3000;
	/**
	 * These are instance fields, so their values persist between calls on the same object.
	 */
	String flag = null;
	String context = null;
	JSONObject jsb = null;

	public String getrecommendinfo(String packageName) {
		try {
			context = convertToJson(packageName);
			if (context != null && context.trim().length() > 0) {
				flag = HttpUtil
						.post("http://data.appstore.example:8080/tvstore/faces.do",
								context, TIME_OUT);
			}
			// If the first post returns null, or was skipped because the body was empty, the same
			// body is posted once more and that result is returned as is.
			if (flag != null) {
				return flag;
			} else {
				flag = HttpUtil.post(
						"http://data.appstore.example:8080/tvstore/faces.do",
						context, TIME_OUT);
				return flag;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public String convertToJson(String strPackageName) throws Exception {
		JSONObject jsb = new JSONObject();
		JSONObject head = new JSONObject();
		JSONObject body = new JSONObject();
		head.put("method", "selectApp");
		head.put("server", LauncherApplication.SERVER_ID);
		jsb.put("head", head);
		body.put("pkgName", strPackageName);
		jsb.put("body", body);
		return jsb.toString();
	}

}
