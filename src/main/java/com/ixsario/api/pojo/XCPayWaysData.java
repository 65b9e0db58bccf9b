package com.ixsario.api.pojo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 支付方式实体类: the answer of getSystemInfo. Its "wp" object lists the pay ways and the places
 * of the logo and the card images.
 */
public class XCPayWaysData implements Serializable {

	private static final long serialVersionUID = -5171092867415436013L;
	/**
	 * 响应码
	 */
	public int status;
	/**
	 * 支付方式数据
	 */
	public XCPayWays wp;

	/**
	 * json转javabean对象. Missing keys keep their defaults; a present "wp" must be an object.
	 */
	public static XCPayWaysData fromJson(JSONObject json) throws Exception {
		XCPayWaysData payWaysData = new XCPayWaysData();
		if (json.has("status"))
			payWaysData.status = json.getInt("status");
		if (json.has("wp")) {
			JSONObject jobject = json.getJSONObject("wp");
			payWaysData.wp = XCPayWays.fromJson(jobject);
		}
		return payWaysData;
	}

	/**
	 * 支付方式: type is a comma list of pay way codes, e.g. "1,2,3"; logourl the path of the logo;
	 * cardFilePath and cardFileUpgrade the folder and the version of the card images.
	 */
	public static class XCPayWays implements Serializable {

		private static final long serialVersionUID = 2405531838466150270L;
		public String type;
		public String logourl;
		public String cardFilePath;
		public String cardFileUpgrade;

		/**
		 * Missing keys leave the field null.
		 */
		public static XCPayWays fromJson(JSONObject json) throws Exception {
			XCPayWays payWays = new XCPayWays();
			if (json.has("type"))
				payWays.type = json.getString("type");
			if (json.has("logourl"))
				payWays.logourl = json.getString("logourl");
			if (json.has("cardFilePath"))
				payWays.cardFilePath = json.getString("cardFilePath");
			if (json.has("cardFileUpgrade"))
				payWays.cardFileUpgrade = json.getString("cardFileUpgrade");
			return payWays;
		}
	}

}
