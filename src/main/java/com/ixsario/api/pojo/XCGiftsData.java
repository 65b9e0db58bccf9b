/*
 * Holds a gift list response with message, status, gift data and a page field.
 */
package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCGiftsInfoData;
import com.ixsario.api.pojo.inner.XCPage;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 礼包信息实体类
 */
public class XCGiftsData implements Serializable {
	
	private static final long serialVersionUID = 3274018256061494779L;

	/**
	  * 响应信息
	  */
	public String message;

	/**
	 * 响应状态
	 */
	public int status;
	
	/**
	 * 礼包业务数据
	 */
	public XCGiftsInfoData data;
	
	/**
	 * 礼包分页信息
	 */
	public XCPage page;

	/**
	 * json转换为javabean对象
	 * @throws Exception
	 */
	public static XCGiftsData fromJson(JSONObject json) throws Exception {
		// Reads only message, status and data, each when its key exists. data is passed to
		// XCGiftsInfoData.fromJson, and its exceptions propagate.
		XCGiftsData Data = new XCGiftsData();
		if (json.has("message"))
			Data.message = json.getString("message");

		if (json.has("status"))
			Data.status = json.getInt("status");

		if (json.has("data")) {
			JSONObject jobject = json.getJSONObject("data");
			Data.data = XCGiftsInfoData.fromJson(jobject);
		}
		return Data;

	}
}
