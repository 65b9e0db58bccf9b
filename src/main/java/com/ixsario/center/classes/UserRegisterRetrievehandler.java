/*
 * Callbacks for UserRegisterOrRetrieve flags 1, 2 and 3; each receives the request runnable and
 * its post response.
 */
package com.ixsario.center.classes;

public interface UserRegisterRetrievehandler {
	public void handlerResonseRegister(Runnable r, Object response);
	public void handlerResonseRetrieve(Runnable r, Object response);
	public void handlerResonseYZM(Runnable r, Object response);
}
