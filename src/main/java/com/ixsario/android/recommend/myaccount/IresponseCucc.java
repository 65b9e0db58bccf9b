/*
 * Callback taking a command and its response, both typed only as Object, so implementations must
 * cast them.
 */
package com.ixsario.android.recommend.myaccount;

public interface IresponseCucc {
	void responseCucc(final Object cmd, final Object response);
}
