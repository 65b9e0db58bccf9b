/*
 * Callback that ConsumerRequest calls with itself and the raw result of its post.
 */
package tv.ixsario.appstore.logic;

public interface ILogResponse {
	
	public void handlerResonse(Runnable request, Object ret);

}
