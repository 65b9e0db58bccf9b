package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCBindInfomation;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 绑定手机实体类: the answer of retrievalValidateNumber (data holds the validateNo) and of
 * completeUserInfo (no data on success).
 */
public class XCBindMobileData implements Serializable {

	private static final long serialVersionUID = 6081652360929375021L;
	/**
	 * 响应信息
	 */
	public String message;
	/**
	 * 响应码
	 */
	public int status;
	/**
	 * 验证码数据, null when the answer has no "data"
	 */
	public XCBindInfomation data;

	/**
	 * json转javabean对象. Missing keys keep their defaults; a present "data" must be an object.
	 */
	public static XCBindMobileData fromJson(JSONObject json) throws Exception {
		XCBindMobileData bindData = new XCBindMobileData();
		if (json.has("message"))
			bindData.message = json.getString("message");
		if (json.has("status"))
			bindData.status = json.getInt("status");
		if (json.has("data")) {
			JSONObject jobject = json.getJSONObject("data");
			bindData.data = XCBindInfomation.fromJson(jobject);
		}
		return bindData;
	}

}
