// Stand-in for OkGo 3.0 Request (com.lzy.okgo.request.base.Request): one request's settings, run on OkHttp 3.
package b.d.c.k.c;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * The settings of one request (tag, retry count, headers, cache mode, key and time) and its
 * execution. The setters return the request itself, typed as its subclass.
 */
public abstract class d<T, R extends d> {
    private final String url;
    private final b.d.c.j.a_2 headers = new b.d.c.j.a_2();
    private Object tag;
    private int retryCount;
    private b.d.c.c.b_2 cacheMode;
    private String cacheKey;
    private long cacheTime = -1;

    protected d(String url) {
        this.url = url;
        headers.headersMap.putAll(b.d.c.a_2.j().getCommonHeaders().headersMap);
        retryCount = b.d.c.a_2.j().getRetryCount();
    }

    /** tag: {@link b.d.c.a_2#b(Object)} cancels by it. */
    public R v(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** retryCount: how often a failed connection is tried again. */
    public R u(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    /** headers */
    public R s(String key, String value) {
        headers.l(key, value);
        return (R) this;
    }

    /** cacheMode */
    public R c(b.d.c.c.b_2 cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** cacheKey */
    public R b(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** cacheTime, in ms; a cached body older than this is fetched again. */
    public R d(long cacheTime) {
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
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        RequestBody body = generateRequestBody();
        builder.method(body == null ? "GET" : "POST", body);
        return b.d.c.a_2.j().getOkHttpClient().newCall(builder.build());
    }

    /**
     * execute: on the main thread, onStart; then a fresh cached body goes to onCacheSuccess with
     * no request, else the network answers onSuccess or onError; onFinish comes last.
     */
    public void f(final b.d.c.d.b_2<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            callback.e(this);
            File cache = cacheFile();
            b.d.c.j.d<T> cached = null;
            if (cache != null && cache.exists()
                    && (cacheTime < 0 || System.currentTimeMillis() - cache.lastModified() < cacheTime)) {
                try (BufferedSource source = Okio.buffer(Okio.source(cache))) {
                    cached = new b.d.c.j.d<>(convert(callback, null, source.readByteArray()), null, null);
                } catch (Throwable e) {
                    // an entry that can't be read is fetched again
                }
            }
            if (cached != null) {
                callback.g(cached);
                callback.d();
            } else {
                enqueue(callback, main, retryCount);
            }
        });
    }

    private void enqueue(final b.d.c.d.b_2<T> callback, final Handler main, final int retries) {
        getRawCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retries > 0 && !call.isCanceled()) {
                    enqueue(callback, main, retries - 1);
                } else {
                    deliver(callback, main, new b.d.c.j.d<>(null, null, e), false);
                }
            }

            @Override
            public void onResponse(Call call, Response raw) {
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
                    deliver(callback, main, new b.d.c.j.d<>(body, raw, null), true);
                } catch (Throwable e) {
                    deliver(callback, main, new b.d.c.j.d<>(null, raw, e), false);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliver(final b.d.c.d.b_2<T> callback, Handler main, final b.d.c.j.d<T> response, final boolean success) {
        main.post(() -> {
            if (success) {
                callback.c(response);
            } else {
                callback.b(response);
            }
            callback.d();
        });
    }

    /** Hands the body bytes to the callback's converter; raw is null for a cached body. */
    private T convert(b.d.c.d.b_2<T> callback, Response raw, byte[] bytes) throws Throwable {
        Response.Builder builder = raw != null ? raw.newBuilder() : new Response.Builder()
                .request(new Request.Builder().url(url).build()).protocol(Protocol.HTTP_1_1).code(200).message("OK");
        return callback.h(builder.body(ResponseBody.create(raw != null ? raw.body().contentType() : null, bytes)).build());
    }

    /** The file in the app's cache dir that holds the body cached under the cache key; null with no cache mode. */
    private File cacheFile() {
        if (cacheMode == null) {
            return null;
        }
        String key = cacheKey != null ? cacheKey : url;
        return new File(b.d.c.a_2.j().getContext().getCacheDir(), "okgo/" + ByteString.encodeUtf8(key).md5().hex());
    }
}
