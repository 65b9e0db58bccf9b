package com.ixsario.android.recommend.appstore.logic;

public interface ILogResponse {

	/**
	 * 消费项目请求的返回
	 * @param request 请求内容
	 * @param response 应答内容
	 */
	public void handlerResonse(Runnable request, Object response);
}
