/*
 * Callbacks for LookUPScore results; the startdata variant also receives an app id array.
 */
package com.ixsario.android.recommend.logic;

public interface IResponseHandler_score {
	public void handleResponse_score(LookUPScore request, Object response);
	public void handleResponse_score_startdata(LookUPScore request,
			Object response, int[] appIds);
}
