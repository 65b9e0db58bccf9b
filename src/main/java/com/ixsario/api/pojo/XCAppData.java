/*
 * Holds an app response with message, status, paging and app data, filled by fromJson from
 * whichever of those keys are present.
 */
package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCAppInnerData;
import com.ixsario.api.pojo.inner.XCPage;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * APP实体类
 */
public class XCAppData implements Serializable {
	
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
	 * 分页信息
	 **/
	public XCPage page;
	/**
	 * app信息业务数据
	 */
	public XCAppInnerData data;
	
	//json转javabean对象
	public static XCAppData fromJson(JSONObject json) throws Exception {
		
		XCAppData appData = new XCAppData();
		 
		if(json.has("message"))
			appData.message = json.getString("message");
		if(json.has("status"))
			appData.status = json.getInt("status");
		// page and data are passed to the nested types' own fromJson, and their exceptions
		// propagate to the caller.
		if(json.has("page")){
			JSONObject jobject = json.getJSONObject("page");
			appData.page = XCPage.fromJson(jobject);			
		}
		
		if(json.has("data")){
			JSONObject jobject = json.getJSONObject("data");
			appData.data = XCAppInnerData.fromJson(jobject);
		}
		return appData;
			
	}
	
}
