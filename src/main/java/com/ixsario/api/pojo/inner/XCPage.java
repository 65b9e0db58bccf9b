/*
 * Reads paging counters from JSON; any absent key leaves its field at 0.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

public class XCPage {
	
	public int pageCount;
	public int recordNumber;
	public int pageNumber;
	public int pageIndex;
	
	/**
	 * Values are stored as sent; nothing checks that pageIndex lies within pageCount or that the
	 * counts agree.
	 */
	public static XCPage fromJson(JSONObject json) throws Exception {

		XCPage xcPage = new XCPage();
		
		if (json.has("pageCount")) {
			xcPage.pageCount = json.getInt("pageCount");
		}
		if (json.has("recordNumber")) {
			xcPage.recordNumber = json.getInt("recordNumber");
		}
		if (json.has("pageNumber")) {
			xcPage.pageNumber = json.getInt("pageNumber");
		}
		if (json.has("pageIndex")) {
			xcPage.pageIndex = json.getInt("pageIndex");
		}
		
		return xcPage;
		
	}
	
}
