/*
 * Callback with one method that takes a Request and its response and another that takes a
 * RequestAppinfo.
 */
package tv.ixsario.appstore.logic;

public interface IResponseHandler {

	public void handleResponse(Request req, Object response);
	public void handleResponse_s(RequestAppinfo req, Object response);
}
