/*
 * Callback for a login result: the originating runnable and the raw response object.
 */
package tv.ixsario.appstore.user;

public interface LoginRe
{
    public void handlerLoginAuto(Runnable run, Object obj);
}
