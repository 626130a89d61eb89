package app.util;

import net.tsz.afinal.http.AjaxParams;

public class HttpHelper {

    public interface Callback2 {

    }

    /**
     * Posts params as a form to url, tagged with this helper; cb declares nothing to call.
     */
    public void request(String url, AjaxParams params, final Callback2 cb) {
        b.d.c.k.c.d request = b.d.c.a_2.n(url);
        request.v(this);
        ((b.d.c.k.b_2) request).u(2);
        ((b.d.c.k.b_2) request).w(params.getParamString());
        ((b.d.c.k.b_2) request).f(new b.d.c.d.c_2() {
            @Override
            public void c(b.d.c.j.d<String> response) {
            }

            @Override
            public void b(b.d.c.j.d<String> response) {
                super.b(response);
            }
        });
    }
}
