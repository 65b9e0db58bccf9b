/*
 * Represents one transaction history record and fills it from a JSON object, copying each key only
 * when it is present so missing keys keep 0 or null, while a value of the wrong type makes the
 * getter throw to the caller.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

/**
 * 消费历史数据结构
 * 
 *
 */
public class XCTranHistoryData {

	public int id;
	public long time;
	public int status;
	public String name;
	public String ordernumber;
	public int money;
	public int way;
	public int type;

	/**
	 * 从json数据转换成实例
	 * 
	 * @param jsSource
	 *            json数据对象
	 * @return XCTranHistoryData实例
	 */
	public static XCTranHistoryData fromJson(JSONObject jsSource)
			throws Exception {
		XCTranHistoryData ret = new XCTranHistoryData();
		if (jsSource.has("id")) {
			ret.id = jsSource.getInt("id");
		}
		if (jsSource.has("time")) {
			ret.time = jsSource.getLong("time");
		}
		if (jsSource.has("status")) {
			ret.status = jsSource.getInt("status");
		}
		if (jsSource.has("name")) {
			ret.name = jsSource.getString("name");
		}
		// The JSON key is camel-cased orderNumber, while the field is the lower-case ordernumber.
		if (jsSource.has("orderNumber")) {
			ret.ordernumber = jsSource.getString("orderNumber");
		}
		if (jsSource.has("money")) {
			ret.money = jsSource.getInt("money");
		}
		if (jsSource.has("way")) {
			ret.way = jsSource.getInt("way");
		}
		if (jsSource.has("type")) {
			ret.type = jsSource.getInt("type");
		}
		return ret;
	}

}
