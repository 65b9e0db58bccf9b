/*
 * Callback passed a Request task and its raw response object.
 */
package com.ixsario.MyAccount;

public interface IResponseHandler {
	void handleResponse(Request handler, Object obj);
}
