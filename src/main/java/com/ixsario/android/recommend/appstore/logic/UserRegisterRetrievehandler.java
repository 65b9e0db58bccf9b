/*
 * Callbacks for UserRegisterOrRetrieve, each receiving the request and raw response for register,
 * retrieve and YZM.
 */
package com.ixsario.android.recommend.appstore.logic;

public interface UserRegisterRetrievehandler
	{
		void handlerResonseRegister(Runnable request, Object response);
		void handlerResonseRetrieve(Runnable request, Object response);
		void handlerResonseYZM(Runnable request, Object response);
	}
