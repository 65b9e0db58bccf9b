/*
 * Callback pair for finished requests: handleResponse for Request subclasses, handleResponseUser
 * for Request_UserInfo ones.
 */
package com.ixsario.android.recommend.logic;

import com.ixsario.android.recommend.appstore.logic.Request_UserInfo;

/**
 * 定义Response的结果处理接口
 *
 */

public interface IResponseHandler {
	/**
	 * 与Request类中的响应方法对应的接口，把解析完的Response对象和生成对象的Request对象通过handleResponse传递给控制器
	 * @param request
	 * @param response
	 */
	public void handleResponse(Request request, Object response);
	public void handleResponseUser(Request_UserInfo request, Object response);
}
