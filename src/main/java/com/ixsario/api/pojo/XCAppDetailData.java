/*
 * Holds an app detail response with message, status, paging info and detail data. Each field is
 * taken from the JSONObject only when its key exists.
 */
package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCAppDetailInnersoftware;
import com.ixsario.api.pojo.inner.XCPage;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * APP详细实体类
 */
public class XCAppDetailData implements Serializable {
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
	 * Appdetail业务数据
	 */
	public XCAppDetailInnersoftware data;
	/**
	 * json转javabean对象
	 * @throws Exception
	 */
	public static XCAppDetailData fromJson(JSONObject json) throws Exception {
		
		XCAppDetailData appData = new XCAppDetailData();

		if(json.has("message"))
			appData.message = json.getString("message");

		if(json.has("status"))
			appData.status = json.getInt("status");

		// A missing page or data key leaves that field null, so callers must check it before use.
		// Errors from nested parsing propagate out of fromJson.
		if(json.has("page")){
			JSONObject jobject = json.getJSONObject("page");
			appData.page = XCPage.fromJson(jobject);			
		}
		
		if(json.has("data")){
			JSONObject jobject = json.getJSONObject("data");
			appData.data = XCAppDetailInnersoftware.fromJson(jobject);
		}

		return appData;

	}
	
}
