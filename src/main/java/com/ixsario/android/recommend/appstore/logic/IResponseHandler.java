package com.ixsario.android.recommend.appstore.logic;

public interface IResponseHandler {

	/**
	 * 根据请求为应答创建一个实体
	 * @param request 请求
	 * @param response 应答
	 */
	public void handleResponse(Request request, Object response);
}
