/*
 * Callback through which LogRequest hands the server reply, or null, to its owner.
 */
package com.ixsario.center.logger;

public interface ILogResponse {

	public void handlerResonse(Runnable run,Object obj);
}
