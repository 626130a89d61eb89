// Stand-in for OkGo 3.0 Callback (com.lzy.okgo.callback.Callback).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * The callbacks of one request, all on the main thread: {@link #onStart} first, then
 * {@link #onCacheSuccess} for a cached body or {@link #onSuccess}/{@link #onError} for the
 * network, then {@link #onFinish}.
 */
public interface Callback<T> {
    /** Turns the raw response into the body type; runs off the main thread. */
    T convertResponse(okhttp3.Response raw) throws Throwable;

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
