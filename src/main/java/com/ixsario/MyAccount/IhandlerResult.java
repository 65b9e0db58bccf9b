/*
 * Called with the Runnable that ran and the raw reply it received.
 */
package com.ixsario.MyAccount;

/**
 * 支付成功后由服务器返回支付结果的处理类
 */
public interface IhandlerResult {
	
	
	void handleresult(Runnable handler,Object obj);
	
	

	

}
