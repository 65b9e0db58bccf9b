/*
 * Stand-in for the mobile payment plugin SDK (com.mrseven.payment), which cannot be had here: the
 * check the older recharge screen (RechargeActivity) makes before it pays. Only what that caller
 * uses.
 */
package com.mrseven.payment;

import android.content.Context;

/**
 * Tells whether the payment plugin is there. The stand-in plugin (PluginPay) always is; it takes
 * no payment.
 */
public class LaunchPlugin {

	Context context;

	public LaunchPlugin(Context context) {
		this.context = context;
	}

	/** True: the stand-in plugin is present. */
	public boolean detectMobile_sp() {
		return true;
	}
}
