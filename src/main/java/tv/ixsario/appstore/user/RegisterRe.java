/*
 * Callback for a register result: the originating runnable and the raw response object.
 */
package tv.ixsario.appstore.user;

public interface RegisterRe {
	
		public void handlerRegiset(Runnable run,Object obj);
}
