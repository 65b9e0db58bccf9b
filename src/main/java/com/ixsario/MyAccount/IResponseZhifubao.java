/*
 * Callback passed a CreateOrder_zhifubao task and its result object.
 */
package com.ixsario.MyAccount;

public interface IResponseZhifubao {
	
	void handlerZhifubao(CreateOrder_zhifubao handler, Object obj);

}
