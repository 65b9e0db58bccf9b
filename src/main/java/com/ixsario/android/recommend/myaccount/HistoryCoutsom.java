/*
 * Callback contract for history, user-info and phone-binding requests, each result delivered with
 * the request object that produced it.
 */
package com.ixsario.android.recommend.myaccount;

public interface HistoryCoutsom {
	void handlerhisResonse(Runnable request, Object resultMessage);

	void handleResponseUser(Request_UserInfo request, Object resultMessage);

	void handleResponseBindphone(BindMobilePhone request, Object resultMessage);
}
