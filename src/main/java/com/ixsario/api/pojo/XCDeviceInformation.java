/*
 * Holds a device information response and fills message, status and device data from a JSONObject,
 * skipping any absent key. It does not implement Serializable.
 */
package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCDeviceInfoInnerData;

import org.json.JSONObject;

/**
 * 设备信息实体类
 */
public class XCDeviceInformation {

	/**
	 * 响应信息
	 **/
	public String message;

	/**
	 * 响应码
	 **/
	public int status;

	/**
	 * device业务数据
	 */
	public XCDeviceInfoInnerData data;

	// json转javabean对象
	public static XCDeviceInformation fromJson(JSONObject json) throws Exception {

		XCDeviceInformation appData = new XCDeviceInformation();

		if (json.has("message"))
			appData.message = json.getString("message");

		if (json.has("status"))
			appData.status = json.getInt("status");

		// XCDeviceInfoInnerData parses the nested object, and a failure there ends fromJson with
		// that exception.
		if (json.has("data")) {
			JSONObject jobject = json.getJSONObject("data");
			appData.data = XCDeviceInfoInnerData.fromJson(jobject);
		}
		return appData;

	}

}
