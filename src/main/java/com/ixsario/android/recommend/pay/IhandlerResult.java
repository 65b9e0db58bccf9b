/*
 * Callbacks through which the request Runnables return the raw reply text.
 */
package com.ixsario.android.recommend.pay;

public interface IhandlerResult {
	//获取用户的信息
	public void handleresult(Runnable run,Object obj); 
	//处理购买请求的结果
	public void handlebuyinfo(Runnable run,Object obj); 
}
