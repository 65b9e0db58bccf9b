/*
 * Callback passed an untyped handle and an untyped result object.
 */
package com.ixsario.MyAccount;

public interface IresponseCucc {
	
	void responseCucc(Object handle , Object obj);

}
