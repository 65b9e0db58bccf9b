/*
 * Callback taking a finished Runnable request and its result; HandlerequestResult reports its post
 * reply through it.
 */
package com.ixsario.android.recommend.myaccount;

public interface IhandlerResult {
	public void handleresult(Runnable request, Object result);

}
