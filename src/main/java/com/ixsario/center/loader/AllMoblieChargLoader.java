package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCRechargeData;

/**
 * Three setParams overloads fill different field sets. Fields are never cleared, so values from an
 * earlier call on the same instance stay in effect.
 */
public class AllMoblieChargLoader extends BaseAPILoader<XCRechargeData> {
	String phone;
	String productCode;
	int paymentType;
	String server;
	String mac;
	int user;
	String cardNo;
	String cvv2;
	int money;
	String validthru;
	String bindId;

	public AllMoblieChargLoader(Context context) {
		super(context);
	}

	/**
	 * 手机充值设置参数
	 * 
	 * @param phone
	 * @param productCode
	 * @param paymentType
	 * @param server
	 * @param mac
	 * @param user
	 */
	public void setParams(String phone, String productCode, int paymentType,
			String server, String mac, int user) {
		this.paymentType = paymentType;
		this.productCode = productCode;
		this.phone = phone;
		this.server = server;
		this.mac = mac;
		this.user = user;
	}

	/**
	 * 全电子充值首次
	 * 
	 * @param phone
	 * @param paymentType
	 * @param cardNo
	 * @param cvv2
	 * @param money
	 * @param validthru
	 * @param server
	 * @param mac
	 * @param user
	 */
	public void setParams(String phone, int paymentType, String cardNo,
			String cvv2, int money, String validthru, String server,
			String mac, int user) {
		this.paymentType = paymentType;
		this.cardNo = cardNo;
		this.cvv2 = cvv2;
		this.money = money;
		this.validthru = validthru;
		this.phone = phone;
		this.server = server;
		this.mac = mac;
		this.user = user;
	}

	/**
	 * 全电子二次充值
	 * 
	 * @param paymentType
	 * @param money
	 * @param bindId
	 * @param server
	 * @param mac
	 * @param user
	 */
	public void setParams(int paymentType, int money, String bindId,
			String server, String mac, int user) {
		this.paymentType = paymentType;
		this.bindId = bindId;
		this.money = money;
		this.server = server;
		this.mac = mac;
		this.user = user;
	}

	@Override
	public XCRechargeData loadInBackground() {
		XCRechargeData data = null;
		try {
			// A non-null cvv2 with paymentType 5 selects the first-time card charge. Otherwise
			// paymentType 5 expects bindId to be set, for the repeat charge.
			if (paymentType == 5 && cvv2 != null) {
				data = XCAPI.AllYeePaycharge(phone, paymentType, cardNo, cvv2,
						money, validthru, server, mac, user);
			} else if (paymentType == 5 && bindId.length() > 2) {
				data = XCAPI.AllYeePaychargeSEC(paymentType, money, bindId,
						server, mac, user);
			} else {
				// Any other paymentType uses the mobile top-up parameters from the first setParams
				// overload.
				data = XCAPI.AllMobilecharge(phone, productCode, paymentType,
						server, mac, user);
			}

		} catch (Exception e) {
			Log.e("loadinbackeground", e.getMessage());
		}
		// Null when the request throws; the exception is only logged.
		return data;
	}

}
