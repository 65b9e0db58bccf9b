/*
 * Callback for a finished log request with its raw server reply.
 */
package com.ixsario.android.launcher.logger;

public interface ILogResponse {
	public void handlerResonse(Runnable request, Object response);
}
