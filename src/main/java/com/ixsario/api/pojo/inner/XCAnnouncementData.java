/*
 * Converts one announcement JSON object into title, content, two picture paths, id, priority, type
 * and a time value, copying only the keys that exist.
 */
package com.ixsario.api.pojo.inner;

import java.io.Serializable;

import org.json.JSONObject;

public class XCAnnouncementData implements Serializable{
	
	public String smallPic;
	public String content;
	public int id;
	public String bigPic;
	/**
	 * Read with getLong, so values beyond the int range are kept whole.
	 */
	public long time;
	public String title;
	public int priority;
	public int type;
	private static final long serialVersionUID = -6016448080275979915L;
	
	/**
	 * Absent keys keep Java defaults; any getter failure propagates out.
	 */
	public static XCAnnouncementData fromJson(JSONObject json) throws Exception{
		XCAnnouncementData xcData = new XCAnnouncementData();
		if (json.has("smallPic")) {
			xcData.smallPic =  json.getString("smallPic");
		}
		
		if (json.has("content")) {
			xcData.content =  json.getString("content");
		}
		
		if (json.has("id")) {
			xcData.id =  json.getInt("id");
		}
		
		if (json.has("bigPic")) {
			xcData.bigPic =  json.getString("bigPic");
		}
		
		if (json.has("time")) {
			xcData.time =  json.getLong("time");
		}
		
		if (json.has("title")) {
			xcData.title =  json.getString("title");
		}
		
		if (json.has("priority")) {
			xcData.priority =  json.getInt("priority");
		}
		
		if (json.has("type")) {
			xcData.type =  json.getInt("type");
		}
		
		return xcData;
	}
}
