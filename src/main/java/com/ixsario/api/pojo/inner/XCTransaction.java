/*
 * Carries an income and a spending integer parsed from a JSON object; either key may be absent,
 * which leaves 0, and a non-numeric value throws from getInt.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

/**
 * 收支数据结构
 * 
 *
 */
public class XCTransaction {

	public int income;
	public int spending;

	/**
	 * 从json数据转换成实例
	 * 
	 * @param jsSource
	 *            json数据对象
	 * @return XCTransaction实例
	 */
	public static XCTransaction fromJson(JSONObject jsSource) throws Exception {
		XCTransaction ret = new XCTransaction();
		if (jsSource.has("income")) {
			ret.income = jsSource.getInt("income");
		}
		if (jsSource.has("spending")) {
			ret.spending = jsSource.getInt("spending");
		}
		return ret;
	}

}
