package com.ixsario.api.pojo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 通用响应实体类: the answer of calls that return only a status and a message (doScore,
 * retrievalGift).
 */
public class XCCommonData implements Serializable {

	private static final long serialVersionUID = 4418402373349613035L;
	/**
	 * 响应信息
	 */
	public String message;
	/**
	 * 响应码
	 */
	public int status;

	/**
	 * json转javabean对象. Missing keys keep their defaults: message stays null and status 0.
	 */
	public static XCCommonData fromJson(JSONObject json) throws Exception {
		XCCommonData commonData = new XCCommonData();
		if (json.has("message"))
			commonData.message = json.getString("message");
		if (json.has("status"))
			commonData.status = json.getInt("status");
		return commonData;
	}

}
