// Stand-in for OkGo 3.0 PostRequest (com.lzy.okgo.request.PostRequest).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST: the form given to {@link #upString(String)}, else an empty form.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private String form;

    public PostRequest(String url) {
        super(url);
    }

    /** The body, a form already encoded ("k=v&k2=v2"). */
    public PostRequest<T> upString(String form) {
        this.form = form;
        return this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (form != null) {
            // This stub sends the string as a form; OkGo's upString(String) sends it as
            // text/plain.
            return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form);
        }
        return new FormBody.Builder().build();
    }
}
