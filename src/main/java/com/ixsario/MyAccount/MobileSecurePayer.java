package com.ixsario.MyAccount;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Hands a signed order to the secure-pay service and reports the service's answer to the
 * caller's Handler as a message (what = the caller's code, obj = the result text
 * "resultStatus={..};memo={..};result={..}"). The service is not part of this system, so every
 * order is answered as failed (resultStatus 4000) and stays unpaid.
 */
public class MobileSecurePayer {

	static final String TAG = "MobileSecurePayer";

	/**
	 * Returns true when the order was taken; its result then arrives through callback.
	 */
	public boolean pay(String strOrderInfo, Handler callback, int myWhat, Activity activity) {
		Log.i(TAG, "pay: " + strOrderInfo);
		String result = "resultStatus={4000};memo={secure pay service not available};result={}";
		Message msg = callback.obtainMessage(myWhat, result);
		callback.sendMessage(msg);
		return true;
	}
}
