/*
 * Stand-in for the TV maker's payment SDK (com.coocaa.ccapi), which cannot be had here: the order
 * the recharge screen (SkywrothPayActivity) hands to CcApi.purchase. Only what that caller uses.
 */
package com.coocaa.ccapi;

/**
 * One order for the TV maker's payment: merchant, product name and type, the back-end's order
 * number, count and amount.
 */
public class OrderData {

	String merchantId;
	String productName;
	String productType;
	String orderNumber;
	String count;
	double amount;

	public OrderData(String merchantId, String productName, String productType, String orderNumber,
			String count, double amount) {
		this.merchantId = merchantId;
		this.productName = productName;
		this.productType = productType;
		this.orderNumber = orderNumber;
		this.count = count;
		this.amount = amount;
	}
}
