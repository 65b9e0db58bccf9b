/*
 * Callbacks for LookUPScore: handleResponse_score carries a comment page, and the _startdata
 * variant also carries the five star counts.
 */
package tv.ixsario.appstore.logic;

public interface IResponseHandler_score {

	public void handleResponse_score(LookUPScore req, Object response);

	public void handleResponse_score_startdata(LookUPScore req,
			Object response, int[] star);
}
