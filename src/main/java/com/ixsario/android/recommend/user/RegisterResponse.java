/*
 * Callback RegisterRequest invokes with itself and the server reply, possibly null.
 */
package com.ixsario.android.recommend.user;

public interface RegisterResponse {

	public void handlerResonse(Runnable run, Object result);
}
