/*
 * Callback that receives a response object together with the Request that produced it.
 */
package com.ixsario.android.recommend.myaccount;

public interface IResponseHandler {
	void handleResponse(Request request, final Object response);
}
