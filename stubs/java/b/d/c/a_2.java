// Stand-in for OkGo 3.0 OkGo (com.lzy.okgo.OkGo): the shared client, common headers and retry count, on OkHttp 3.
package b.d.c;

import android.app.Application;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Holds what every request shares: the application, the OkHttp client, the common headers and the
 * retry count. Requests are made through the static {@link #c(String)} (GET) and
 * {@link #n(String)} (POST).
 */
public class a_2 {
    private static a_2 instance;
    private Application context;
    private OkHttpClient client = new OkHttpClient();
    private int retryCount = 3;
    private final b.d.c.j.a_2 commonHeaders = new b.d.c.j.a_2();

    /** getInstance */
    public static synchronized a_2 j() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** init */
    public a_2 m(Application app) {
        context = app;
        return this;
    }

    /** setOkHttpClient */
    public a_2 o(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return this;
    }

    /** setRetryCount */
    public a_2 p(int count) {
        retryCount = count;
        return this;
    }

    /** addCommonHeaders */
    public a_2 a(b.d.c.j.a_2 headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    /** cancelTag: cancels every queued or running call made with this tag. */
    public void b(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /** get */
    public static <T> b.d.c.k.a_2<T> c(String url) {
        return new b.d.c.k.a_2<>(url);
    }

    /** post */
    public static <T> b.d.c.k.b_2<T> n(String url) {
        return new b.d.c.k.b_2<>(url);
    }

    public Application getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public b.d.c.j.a_2 getCommonHeaders() {
        return commonHeaders;
    }
}
