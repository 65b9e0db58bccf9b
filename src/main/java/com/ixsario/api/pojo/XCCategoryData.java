/*
 * Holds a category response with message, status and category data. It is built by fromJson, which
 * skips absent keys and passes the data object to XCCategoryInnerData.
 */
package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCCategoryInnerData;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 分类实体类
 */
public class XCCategoryData implements Serializable {
	
	private static final long serialVersionUID = 4504180872991826882L;
	/**
	 * 响应信息
	 **/
	public String message;
	/**
	 * 响应码
	 **/
	public int status;
	/**
	 * 分类业务数据
	 */
	public XCCategoryInnerData data;
	
	
	public static XCCategoryData fromJson(JSONObject json) throws Exception {
		
		XCCategoryData categoryData = new XCCategoryData();
		
		if(json.has("message"))
			categoryData.message = json.getString("message");

		if(json.has("status"))
			categoryData.status = json.getInt("status");
		 
		// If data is present it must be a JSON object, or getJSONObject throws.
		if(json.has("data")){
			JSONObject jobject = json.getJSONObject("data");
			categoryData.data = XCCategoryInnerData.fromJson(jobject);
		}
		
		return categoryData;
	}
	
}
