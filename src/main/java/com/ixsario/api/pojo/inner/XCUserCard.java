/*
 * Represents a bound bank card with its bind id, last-number string and bank name, parsed from
 * JSON by fromJson; absent keys leave 0 or null, and the class is Serializable so it can be
 * serialized as part of XCUserinfo's card list.
 */
package com.ixsario.api.pojo.inner;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 绑定的银行卡
 * 
 *
 */
public class XCUserCard implements Serializable {

	private static final long serialVersionUID = -2520119717903729892L;

	public int bindid;
	public String lastno;
	public String bank;

	/**
	 * 从json数据转换成实例
	 * 
	 * @param jsSource
	 *            json数据对象
	 * @return XCUserCard实例
	 */
	public static XCUserCard fromJson(JSONObject jsSource) throws Exception {
		XCUserCard ret = new XCUserCard();
		if (jsSource.has("bindid")) {
			ret.bindid = jsSource.getInt("bindid");
		}
		if (jsSource.has("lastno")) {
			ret.lastno = jsSource.getString("lastno");
		}
		if (jsSource.has("bank")) {
			ret.bank = jsSource.getString("bank");
		}

		return ret;
	}

}
