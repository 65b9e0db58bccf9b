package com.ixsario.api.pojo.inner;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 充值订单信息: the data of createOrder and exchangeCentre answers (order number and the fields
 * the pay channels need, the exchanged amount and the user's new balance).
 */
public class XCRechargeInfomation implements Serializable {

	private static final long serialVersionUID = -3313540785263826962L;
	public String orderNumber; // 订单号
	public String channel; // 联通充值通道
	public String message; // 电信短信号码与内容, "$" separated
	public String body;
	public String subject;
	public double money;
	public String notifyUrl;
	public boolean mobileValidate; // 易宝需短信确认
	public int amount; // 兑换的点券数
	public XCUserinfo userinfo;

	/**
	 * Missing keys keep their defaults (null, 0 or false); a present "userinfo" must be an object.
	 */
	public static XCRechargeInfomation fromJson(JSONObject json) throws Exception {
		XCRechargeInfomation infomation = new XCRechargeInfomation();
		if (json.has("orderNumber")) {
			infomation.orderNumber = json.getString("orderNumber");
		}
		if (json.has("channel")) {
			infomation.channel = json.getString("channel");
		}
		if (json.has("message")) {
			infomation.message = json.getString("message");
		}
		if (json.has("body")) {
			infomation.body = json.getString("body");
		}
		if (json.has("subject")) {
			infomation.subject = json.getString("subject");
		}
		if (json.has("money")) {
			infomation.money = json.getDouble("money");
		}
		if (json.has("notifyUrl")) {
			infomation.notifyUrl = json.getString("notifyUrl");
		}
		if (json.has("mobileValidate")) {
			infomation.mobileValidate = json.getBoolean("mobileValidate");
		}
		if (json.has("amount")) {
			infomation.amount = json.getInt("amount");
		}
		if (json.has("userinfo")) {
			infomation.userinfo = XCUserinfo.fromJson(json.getJSONObject("userinfo"));
		}
		return infomation;
	}
}
