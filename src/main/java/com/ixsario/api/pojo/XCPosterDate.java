package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCPosterinfodata;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 海报实体类: the answer of getPoster, whose data holds the poster configs and contents.
 */
public class XCPosterDate implements Serializable {

	private static final long serialVersionUID = -2750373785069411872L;
	/**
	 * 响应码
	 */
	public int status;
	/**
	 * 海报业务数据
	 */
	public XCPosterinfodata data;

	/**
	 * json转javabean对象. Missing keys keep their defaults; a present "data" must be an object.
	 */
	public static XCPosterDate fromJson(JSONObject json) throws Exception {
		XCPosterDate posterDate = new XCPosterDate();
		if (json.has("status"))
			posterDate.status = json.getInt("status");
		if (json.has("data")) {
			JSONObject jobject = json.getJSONObject("data");
			posterDate.data = XCPosterinfodata.formJson(jobject);
		}
		return posterDate;
	}

}
