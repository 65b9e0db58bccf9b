/*
 * Callback that receives the raw reply of a paged user-app request.
 */
package com.ixsario.android.launcher.userapp;

public interface UserAllAppResponse {
	void userallappResponse(Runnable request,Object result);
}
