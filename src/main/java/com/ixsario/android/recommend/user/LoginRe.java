/*
 * Callback that receives RgstLogRequest's login reply, or null when none.
 */
package com.ixsario.android.recommend.user;

public interface LoginRe {
	public void handlerLoginAuto(Runnable run, Object result);
}
