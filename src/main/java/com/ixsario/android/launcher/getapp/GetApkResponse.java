/*
 * Callback that receives a finished request and its parsed result.
 */
package com.ixsario.android.launcher.getapp;

public interface GetApkResponse {
	public void getapkfrompkgResponse(Runnable request, Object response);
	 
}
