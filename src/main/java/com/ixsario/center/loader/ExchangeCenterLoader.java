/*
 * Sends a serial number, type and pay type, together with server, mac and user, to
 * XCAPI.exchangeCentre and returns the XCRechargeData reply.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCRechargeData;

/**
 * 兑换中心
 */
public class ExchangeCenterLoader extends BaseAPILoader<XCRechargeData> {

	String serialNumber;
	int type;
	int payType;
	String server;
	String mac;
	int user;

	public ExchangeCenterLoader(Context context) {
		super(context);
	}

	@Override
	public XCRechargeData loadInBackground() {
		XCRechargeData data = null;
		try {
			// This six-argument exchangeCentre call takes type and payType before serialNumber,
			// unlike the order in which setParams accepts them.
			data = XCAPI.exchangeCentre(type, payType, serialNumber, server,
					mac, user);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("XCRechargeData data", data != null ? data + "" : "data is null");
		return data;
	}

	/**
	 * 设置参数
	 * 
	 * @param serialNumber
	 * @param type
	 * @param payType
	 * @param server
	 * @param mac
	 * @param user
	 */
	public void setParams(String serialNumber, int type, int payType,
			String server, String mac, int user) {
		// If this is skipped before a load, the strings stay null and the ints 0.
		this.type = type;
		this.payType = payType;
		this.serialNumber = serialNumber;
		this.server = server;
		this.mac = mac;
		this.user = user;
	}

}
