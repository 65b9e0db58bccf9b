/*
 * Holds one server response with a message, a status code and company data, built from a
 * JSONObject by fromJson.
 */
package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.CompanyInfoData;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 公司信息实体类
 */
public class CompanyInformation implements Serializable {
	private static final long serialVersionUID = -6016448080275979915L;
	/** 响应信息 **/
	public String message;

	/** 响应状态 **/
	public int status;

	/** 公司信息业务数据 **/
	public CompanyInfoData companyInfoData;

	/**
	 * Each key is read only when present, so absent keys leave null or 0. A present key of the
	 * wrong type makes the JSONObject getter throw, and the exception propagates.
	 */
	public static CompanyInformation fromJson(JSONObject json) throws Exception {

		CompanyInformation appData = new CompanyInformation();
		if (json.has("message")) {
			appData.message = json.getString("message");
		}
		if (json.has("status")) {
			appData.status = json.getInt("status");
		}
		if (json.has("data")) {
			JSONObject jobject = json.getJSONObject("data");
			appData.companyInfoData = CompanyInfoData.fromJson(jobject);
		}
		return appData;
	}
}
