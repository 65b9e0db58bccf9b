package com.ixsario.android.recommend.logic;

import android.content.Context;

import com.ixsario.android.recommend.appstore.logic.Request_UserInfo;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Request for a recharge order (createOrder) of the user, paid through the mobile payment plugin
 * (paymentType 3): the money in yuan, the phone and the code the user typed. The reply's order
 * (its data, as text) is what the plugin pays; any other reply gives null.
 */
public class PayReq extends Request_UserInfo {
	/** The plugin's pay way on the server. */
	private static final int PAYMENT_TYPE = 3;
	private float money;
	private String phone;
	private String authCode;

	public PayReq(IResponseHandler respHandler, Context ctx, String userId, float money, String phone,
			String authCode) {
		super(respHandler, ctx);
		mFace = "createOrder";
		user_id = userId;
		this.money = money;
		this.phone = phone;
		this.authCode = authCode;
	}

	@Override
	protected HashMap<String, Object> createBodyParameter() {
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put("paymentType", PAYMENT_TYPE);
		body.put("money", money);
		body.put("phone", phone);
		body.put("validateNo", authCode);
		return body;
	}

	@Override
	protected Object parseResponse(Request_UserInfo req, JSONObject resp) throws IOException {
		try {
			if (resp.getInt("status") == 200) {
				return resp.getJSONObject("data").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
