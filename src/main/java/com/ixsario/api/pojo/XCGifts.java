/*
 * Holds one gift entry (id, time, small and detail pictures, detail text and name), read from a
 * JSONObject by fromJson.
 */
package com.ixsario.api.pojo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 礼包信息的Bean类
 */
public class XCGifts implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * 礼包Id
	 */
	public int id;
	/**
	 * 礼包限定领取截止时间
	 */
	public long time;
	
	/**
	 * 礼包小图
	 */
	public String smallPic;
	
	/**
	 * 礼包提示信息
	 */
	public String detail;
	
	/**
	 * 礼包名称
	 */
	public String name;
	
	/**
	 * 礼包图片（详细页面）
	 */
	public String pic;
	
	/**
	 * Every key is optional, and a missing one keeps 0 or null. time is read with getLong, so
	 * values beyond the int range are kept intact.
	 */
	public static XCGifts fromJson(JSONObject josn) throws Exception{
		XCGifts cgifts = new XCGifts();
		if (josn.has("id"))
			cgifts.id = josn.getInt("id");

		if (josn.has("time"))
			cgifts.time = josn.getLong("time");
		
		if (josn.has("smallPic"))
			cgifts.smallPic = josn.getString("smallPic");
		
		if (josn.has("detail"))
			cgifts.detail = josn.getString("detail");
		
		if (josn.has("name"))
			cgifts.name = josn.getString("name");
		
		if (josn.has("pic"))
			cgifts.pic = josn.getString("pic");
		
		return cgifts;
	}
	
}
