// Stand-in for OkGo 3.0 GetRequest (com.lzy.okgo.request.GetRequest).
package b.d.c.k;

public class a_2<T> extends b.d.c.k.c.d<T, a_2<T>> {

    public a_2(String url) {
        super(url);
    }
}
