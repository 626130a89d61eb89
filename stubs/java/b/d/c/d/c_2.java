// Stand-in for OkGo 3.0 StringCallback (com.lzy.okgo.callback.StringCallback).
package b.d.c.d;

/**
 * Gives the body as a String.
 */
public abstract class c_2 extends a_2<String> {

    @Override
    public String h(okhttp3.Response raw) throws Throwable {
        return raw.body().string();
    }
}
