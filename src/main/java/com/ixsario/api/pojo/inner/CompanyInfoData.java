/*
 * Holds company contact and display details read from JSON: site, store and phone strings, a
 * title, content, two picture paths and a nested record taken from the "info" key.
 */
package com.ixsario.api.pojo.inner;

import java.io.Serializable;

import org.json.JSONObject;

public class CompanyInfoData implements Serializable {

	private static final long serialVersionUID = -6016448080275979915L;
	public String webSite;
	public String taobao;
	public String servicePhone;
	/**
	 * Filled from the JSON key "info", not from a key named Companyinfo.
	 */
	public XCInfomation Companyinfo;
	public String content;
	public String title;
	public String bigPic;
	public String smallPic;

	/**
	 * Every key is optional and read in a fixed order; an exception from any getter or from the
	 * nested parse aborts the whole call.
	 */
	public static CompanyInfoData fromJson(JSONObject json) throws Exception{
		CompanyInfoData xcData = new CompanyInfoData();
		if (json.has("webSite")) {
			xcData.webSite =  json.getString("webSite");
		}
		
		if (json.has("taobao")) {
			xcData.taobao =  json.getString("taobao");
		}
		
		if (json.has("servicePhone")) {
			xcData.servicePhone =  json.getString("servicePhone");
		}
		
		if (json.has("info")) {
			xcData.Companyinfo =  XCInfomation.fromJson(json.getJSONObject("info"));
		}
		
		if (json.has("content")) {
			xcData.content =  json.getString("content");
		}
		
		if (json.has("title")) {
			xcData.title =  json.getString("title");
		}
		
		if (json.has("bigPic")) {
			xcData.bigPic =  json.getString("bigPic");
		}
		
		if (json.has("smallPic")) {
			xcData.smallPic =  json.getString("smallPic");
		}
		
		
		return xcData;
	}
}
