// Stand-in for OkGo 3.0 PostRequest (com.lzy.okgo.request.PostRequest).
package b.d.c.k;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * A POST; the project sets no parameters, so it sends an empty form.
 */
public class b_2<T> extends b.d.c.k.c.d<T, b_2<T>> {

    public b_2(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        return new FormBody.Builder().build();
    }
}
