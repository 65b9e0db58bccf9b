/*
 * Callback that receives a response together with the CreateOrder_zhifubao request that produced
 * it.
 */
package com.ixsario.android.recommend.myaccount;

public interface IResponseZhifubao {
	void handlerZhifubao(CreateOrder_zhifubao request, Object response);
}
