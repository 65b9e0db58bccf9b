package tv.ixsario.appstore.user;

public interface RegisterResponse {
    /**
     * RegisterRequest.run calls this with itself and the raw reply string, which may be null.
     */
    public void handlerResonse(Runnable run, Object obj);
}
