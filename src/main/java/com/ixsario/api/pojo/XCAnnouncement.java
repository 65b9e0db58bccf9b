/*
 * Holds a paged announcement response with message, status, page info and a list of announcement
 * items. Each part is read from the JSONObject only when its key is present.
 */
package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCAnnouncementData;
import com.ixsario.api.pojo.inner.XCPage;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCAnnouncement implements Serializable {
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
	 * 公告业务数据
	 */
	public ArrayList<XCAnnouncementData> xcDatas;

	// json转javabean对象
	public static XCAnnouncement fromJson(JSONObject json) throws Exception {

		XCAnnouncement appData = new XCAnnouncement();
		// The list is created before parsing, so xcDatas is empty rather than null when data is
		// absent.
		appData.xcDatas = new ArrayList<XCAnnouncementData>();
		if (json.has("message")) {
			appData.message = json.getString("message");
		}
		if (json.has("status")) {
			appData.status = json.getInt("status");
		}
		if (json.has("page")) {
			JSONObject jobject = json.getJSONObject("page");
			appData.page = XCPage.fromJson(jobject);
		}
		if (json.has("data")) {
			JSONArray jArray = json.getJSONArray("data");
			// Items keep the array's order. An element that is not a JSON object makes
			// getJSONObject throw.
			for (int i = 0; i < jArray.length(); i++) {
				appData.xcDatas.add(XCAnnouncementData.fromJson(jArray
						.getJSONObject(i)));
			}
			return appData;
		} else {
			return appData;
		}
	}

}
