/*
 * Callbacks that UserRegisterOrRetrieve invokes after posting, one per request kind, each given
 * the sending Runnable and the raw response, which may be null.
 */
package com.ixsario.android.widget.logic;

public interface UserRegisterRetrievehandler {
	public void handlerResonseRegister(Runnable request, Object responseObj);
	public void handlerResonseRetrieve(Runnable request, Object responseObj);
	public void handlerResonseYZM(Runnable request, Object responseObj);
}
