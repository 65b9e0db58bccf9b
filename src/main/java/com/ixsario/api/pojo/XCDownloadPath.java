/*
 * Holds a response with message, status and a data object parsed by XCAppDloadPathData. fromJson
 * builds it from whichever keys are present.
 */
package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCAppDloadPathData;

import org.json.JSONObject;

/**
 * 应用下载路径实体类
 */
public class XCDownloadPath {


	/**
	 * 响应信息
	 **/
	public String message;
	/**
	 * 响应码
	 **/
	public int status;

	/**
	 * 应用下载路径的业务数据
	 */
	public XCAppDloadPathData data;

	/**
	 * json转javabean对象
	 * 
	 * @throws Exception
	 */
	public static XCDownloadPath fromJson(JSONObject json) throws Exception {

		// Each call returns a new instance. Absent keys leave status at 0 and the object fields
		// null.
		XCDownloadPath DownloadPath = new XCDownloadPath();

		if (json.has("message"))
			DownloadPath.message = json.getString("message");

		if (json.has("status"))
			DownloadPath.status = json.getInt("status");

		if (json.has("data")) {
			JSONObject jobject = json.getJSONObject("data");
			DownloadPath.data = XCAppDloadPathData.fromJson(jobject);
		}

		return DownloadPath;

	}

}
