/*
 * Stand-in for the TV maker's payment SDK (com.coocaa.ccapi), which cannot be had here: the entry
 * the recharge screen (SkywrothPayActivity) calls. It takes no payment and answers every purchase
 * as unpaid through the callback. Only what that caller uses.
 */
package com.coocaa.ccapi;

import android.content.Context;

/**
 * The TV maker's payment entry. No payment service exists on this box, so purchase() reports the
 * order unpaid (status 1, failed) at once.
 */
public class CcApi {

	/** Status passed to pBack when the order was not paid. */
	static final int UNPAID = 1;

	Context context;

	public CcApi(Context context) {
		this.context = context;
	}

	/** Answers the order unpaid: pBack(1, order number, null, message, 0, null). */
	public void purchase(OrderData order, PurchaseCallBack callBack) {
		callBack.pBack(UNPAID, order.orderNumber, null, "Not paid: no payment service available", 0, null);
	}

	/**
	 * Result of a purchase: status 0 paid, 1 not paid, 2 message only; the trade id, the user
	 * level, a message, the balance and the way paid.
	 */
	public interface PurchaseCallBack {
		void pBack(int resultstatus, String tradeid, String uslever, String resultmsg, double balance,
				String purchWay);
	}
}
