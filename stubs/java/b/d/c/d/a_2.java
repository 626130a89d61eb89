// Stand-in for OkGo 3.0 AbsCallback (com.lzy.okgo.callback.AbsCallback).
package b.d.c.d;

/**
 * Empty defaults for the callbacks a subclass may leave out; an error prints its cause.
 */
public abstract class a_2<T> implements b_2<T> {

    @Override
    public void e(b.d.c.k.c.d<T, ? extends b.d.c.k.c.d> request) {
    }

    @Override
    public void g(b.d.c.j.d<T> response) {
    }

    @Override
    public void b(b.d.c.j.d<T> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }

    @Override
    public void d() {
    }
}
