/*
 * Callback that receives RgstLogRequest's registration reply, or null when none.
 */
package com.ixsario.android.recommend.user;

public interface RegisterRe {
	public void handlerRegiset(Runnable run, Object result);
}
