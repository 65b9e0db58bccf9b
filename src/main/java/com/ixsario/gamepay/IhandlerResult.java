/*
 * Callbacks through which request runnables return raw server replies.
 */
package com.ixsario.gamepay;

public interface IhandlerResult {
	public void handleresult(final Runnable run, final Object obj);

	public void handlebuyinfo(final Runnable run, final Object obj);
	
}
