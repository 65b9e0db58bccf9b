/*
 * Holds a response with message, status and a lastTime timestamp that sits inside the nested data
 * object.
 */
package com.ixsario.api.pojo;

import org.json.JSONObject;

/**
 * 根据客户端传递的时间戳 判断是否需要重新获取APP分页列表
 */
public class XCIfSearchAppData {
	/**
	 * 响应信息
	 */
	public String message;

	/**
	 * 响应码
	 */
	public int status;

	/**
	 * lastTime StartTime
	 */
	public long lastTime;

	public static XCIfSearchAppData fromJson(JSONObject json) throws Exception {
		XCIfSearchAppData data = new XCIfSearchAppData();

		if (json.has("message"))
			data.message = json.getString("message");

		if (json.has("status"))
			data.status = json.getInt("status");

		if (json.has("data")) {
			JSONObject jobject = json.getJSONObject("data");
			// lastTime stays 0 when data or its lastTime key is missing. Otherwise it is read as a
			// long.
			if (jobject.has("lastTime")) {
				data.lastTime = jobject.getLong("lastTime");
			}
		}
		return data;
	}

}
