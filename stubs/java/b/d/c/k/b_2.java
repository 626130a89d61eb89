// Stand-in for OkGo 3.0 PostRequest (com.lzy.okgo.request.PostRequest).
package b.d.c.k;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST: the form given to {@link #w(String)}, else an empty form.
 */
public class b_2<T> extends b.d.c.k.c.d<T, b_2<T>> {
    private String form;

    public b_2(String url) {
        super(url);
    }

    /** upString: the body, a form already encoded ("k=v&k2=v2"). */
    public b_2<T> w(String form) {
        this.form = form;
        return this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (form != null) {
            return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form);
        }
        return new FormBody.Builder().build();
    }
}
