package com.ixsario.android.recommend.logger;

/**
 * Implementations are called from the request's run(), on whatever thread executes it.
 */
public interface ILogResponse {
    /**
     * 
     * 与Request类中的响应方法对应的接口，把解析完的Response对象和生成对象的Request对象通过handlerResonse传递给控制器
     * 
     * @param request
     * @param response 出错时为null
     * @return 无
     */
    public void handlerResonse(Runnable request, Object response);

}
