// Stand-in for OkGo 3.0 Request (com.lzy.okgo.request.base.Request): one request's settings, run on OkHttp 3.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * The settings of one request (tag, retry count, headers, cache mode, key and time) and its
 * execution. The setters return the request itself, typed as its subclass.
 */
public abstract class Request<T, R extends Request> {
    private final String url;
    private final HttpHeaders headers = new HttpHeaders();
    private Object tag;
    private int retryCount;
    private CacheMode cacheMode;
    private String cacheKey;
    private long cacheTime = -1;

    protected Request(String url) {
        this.url = url;
        headers.headersMap.putAll(OkGo.getInstance().getCommonHeaders().headersMap);
        retryCount = OkGo.getInstance().getRetryCount();
    }

    /** {@link OkGo#cancelTag(Object)} cancels by it. */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** How often a failed connection is tried again. */
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** In ms; a cached body older than this is fetched again. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The body this request sends; none for GET. */
    protected RequestBody generateRequestBody() {
        return null;
    }

    /** A new OkHttp call of this request, with its headers and tag. */
    public Call getRawCall() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        RequestBody body = generateRequestBody();
        builder.method(body == null ? "GET" : "POST", body);
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build());
    }

    /**
     * On the main thread, onStart; then a fresh cached body goes to onCacheSuccess with
     * no request, else the network answers onSuccess or onError; onFinish comes last.
     */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            callback.onStart(this);
            File cache = cacheFile();
            Response<T> cached = null;
            if (cache != null && cache.exists()
                    && (cacheTime < 0 || System.currentTimeMillis() - cache.lastModified() < cacheTime)) {
                try (BufferedSource source = Okio.buffer(Okio.source(cache))) {
                    cached = new Response<>(convert(callback, null, source.readByteArray()), null, null);
                } catch (Throwable e) {
                    // an entry that can't be read is fetched again
                }
            }
            if (cached != null) {
                callback.onCacheSuccess(cached);
                callback.onFinish();
            } else {
                enqueue(callback, main, retryCount);
            }
        });
    }

    private void enqueue(final Callback<T> callback, final Handler main, final int retries) {
        getRawCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retries > 0 && !call.isCanceled()) {
                    enqueue(callback, main, retries - 1);
                } else {
                    deliver(callback, main, new Response<>(null, null, e), false);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    if (raw.code() == 404 || raw.code() >= 500) {
                        throw new IOException("HTTP " + raw.code() + " " + raw.message());
                    }
                    byte[] bytes = raw.body().bytes();
                    T body = convert(callback, raw, bytes);
                    File cache = cacheFile();
                    if (cache != null) {
                        cache.getParentFile().mkdirs();
                        try (BufferedSink sink = Okio.buffer(Okio.sink(cache))) {
                            sink.write(bytes);
                        }
                    }
                    deliver(callback, main, new Response<>(body, raw, null), true);
                } catch (Throwable e) {
                    deliver(callback, main, new Response<>(null, raw, e), false);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, Handler main, final Response<T> response, final boolean success) {
        main.post(() -> {
            if (success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }

    /** Hands the body bytes to the callback's converter; raw is null for a cached body. */
    private T convert(Callback<T> callback, okhttp3.Response raw, byte[] bytes) throws Throwable {
        okhttp3.Response.Builder builder = raw != null ? raw.newBuilder() : new okhttp3.Response.Builder()
                .request(new okhttp3.Request.Builder().url(url).build()).protocol(Protocol.HTTP_1_1).code(200).message("OK");
        return callback.convertResponse(builder.body(ResponseBody.create(raw != null ? raw.body().contentType() : null, bytes)).build());
    }

    /** The file in the app's cache dir that holds the body cached under the cache key; null with no cache mode. */
    private File cacheFile() {
        if (cacheMode == null) {
            return null;
        }
        String key = cacheKey != null ? cacheKey : url;
        return new File(OkGo.getInstance().getContext().getCacheDir(), "okgo/" + ByteString.encodeUtf8(key).md5().hex());
    }
}
