/*
 * Receives a finished request and its raw reply, or null.
 */
package com.ixsario.android.recommend.update;

/**
 * 应用更新回调接口
 *
 */
public interface IUpdateResponse {
	void updateResponse(Runnable r, Object obj);
}
