/*
 * Stand-in for the mobile payment plugin SDK (com.mrseven.payment), which cannot be had here: the
 * payment the older recharge screen (RechargeActivity) starts. It takes no payment and answers
 * every order as unpaid. Only what that caller uses.
 */
package com.mrseven.payment;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

/**
 * Pays an order through the plugin. No payment service exists on this box, so the order is
 * answered unpaid at once: the callback gets (what, "resultStatus={4000};memo={...};result={}").
 */
public class PluginPay {

	static final String TAG = "PluginPay";

	/** Answers the order unpaid through callback; returns true, the order was taken. */
	public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
		Log.i(TAG, "pay: " + orderInfo);
		callback.sendMessage(callback.obtainMessage(what,
				"resultStatus={4000};memo={payment plugin not available, not paid};result={}"));
		return true;
	}
}
