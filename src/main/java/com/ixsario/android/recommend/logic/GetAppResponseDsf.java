/*
 * Callback receiving a finished request runnable and its response object.
 */
package com.ixsario.android.recommend.logic;

public interface GetAppResponseDsf {

	public void handlerResonseDsf(Runnable request, Object response);
}
