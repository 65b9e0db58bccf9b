/*
 * Holds a response with message, status and card data, parsed from a JSONObject.
 */
package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCGetCradValues;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 参加活动实体类
 */
public class PriticipateData implements Serializable {
	
	private static final long serialVersionUID = -6016448080275979915L;
	/**
	 * 响应信息
	 **/
	public String message;
	/**
	 * 响应码
	 **/
	public int status;
	/**
	 * 参加活动信息数据
	 */
	public XCGetCradValues cardinfo;
	
	/**
	 * Each key is optional and absent ones keep null or 0. The data object goes to
	 * XCGetCradValues.fromJson, and any exception it throws passes to the caller.
	 */
	public static PriticipateData fromJson(JSONObject json) throws Exception {
		
		PriticipateData XCData = new PriticipateData();
		if(json.has("message"))
			XCData.message = json.getString("message");
		if(json.has("status"))
			XCData.status = json.getInt("status");
		if(json.has("data")){
			JSONObject jobject = json.getJSONObject("data");
			XCData.cardinfo = XCGetCradValues.fromJson(jobject);
		}
		return XCData;
	}
	
}
