/*
 * Callbacks for history, user-info and phone-binding replies, each passed its task and raw result.
 */
package com.ixsario.MyAccount;

public interface HistoryCoutsom {
	
	void handlerhisResonse( Runnable handler, Object obj);
	@SuppressWarnings("rawtypes")
	void handleResponseUser(Request_UserInfo handler, Object obj);
	@SuppressWarnings("rawtypes")
	void handleResponseBindphone(BindMobilePhone handler, Object obj);
}
