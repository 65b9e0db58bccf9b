package com.ixsario.android.recommend.logic;

import com.ixsario.android.recommend.appstore.logic.SelectAllCategoryRequest;

/**
 * 定义Response的结果处理接口
 * 
 */

public interface IResponseHandler_CopyRight {
	/**
	 * 与Request类中的响应方法对应的接口，把解析完的Response对象和生成对象的Request对象通过
	 * handleResponse传递给控制器
	 * 
	 * @param request
	 * @param response
	 * @return 无
	 */
	public void handleResponse(GetCopyRight request, Object response);
	
	/**
	 * Receives the result of a SelectAllCategoryRequest through the same handler object.
	 */
	public void handleResponse_getAllcategory(SelectAllCategoryRequest request, Object response);
}
