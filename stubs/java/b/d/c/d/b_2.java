// Stand-in for OkGo 3.0 Callback (com.lzy.okgo.callback.Callback).
package b.d.c.d;

/**
 * The callbacks of one request, all on the main thread: {@link #e} first, then {@link #g} for a
 * cached body or {@link #c}/{@link #b} for the network, then {@link #d}.
 */
public interface b_2<T> {
    /** convertResponse: turns the raw response into the body type; runs off the main thread. */
    T h(okhttp3.Response raw) throws Throwable;

    /** onStart */
    void e(b.d.c.k.c.d<T, ? extends b.d.c.k.c.d> request);

    /** onSuccess */
    void c(b.d.c.j.d<T> response);

    /** onCacheSuccess */
    void g(b.d.c.j.d<T> response);

    /** onError */
    void b(b.d.c.j.d<T> response);

    /** onFinish */
    void d();
}
