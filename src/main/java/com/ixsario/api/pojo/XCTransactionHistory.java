/*
 * Turns a paged transaction-history reply into message, status, page and a list of history
 * entries, one per element of the "data" array, kept in array order.
 */
package com.ixsario.api.pojo;

import com.ixsario.api.pojo.inner.XCPage;
import com.ixsario.api.pojo.inner.XCTranHistoryData;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCTransactionHistory implements Serializable {

	private static final long serialVersionUID = -6016448080275979915L;
	public String message;
	public int status;
	public XCPage page;
	public ArrayList<XCTranHistoryData> xcHistoryDataslist;
	
	/**
	 * An exception from a malformed element propagates, so the caller gets no partial object on
	 * failure.
	 */
	public static XCTransactionHistory fromJson(JSONObject json)throws Exception{
		XCTransactionHistory historyData = new XCTransactionHistory();
		// Created before any key is read, so callers always get a non-null list, empty when "data"
		// is missing or empty.
		historyData.xcHistoryDataslist = new ArrayList<XCTranHistoryData>();
		if (json.has("message")) {
			historyData.message =  json.getString("message");
		}
		if (json.has("status")) {
			historyData.status =  json.getInt("status");
		}
		if (json.has("page")) {
			historyData.page =  XCPage.fromJson(json.getJSONObject("page"));
		}
		if (json.has("data")) {
			JSONArray jdataArray = json.getJSONArray("data");
			
			for (int i = 0; i < jdataArray.length(); i++) {
				XCTranHistoryData onedata = XCTranHistoryData.fromJson(jdataArray.getJSONObject(i));
				historyData.xcHistoryDataslist.add(onedata);
			}
		}
		
		return historyData;
	}
}
