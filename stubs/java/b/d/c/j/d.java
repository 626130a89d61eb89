// Stand-in for OkGo 3.0 Response (com.lzy.okgo.model.Response).
package b.d.c.j;

/**
 * The outcome of one request: the converted body, the raw response (none for a cached body or a
 * failed connection) and the cause of an error.
 */
public final class d<T> {
    private final T body;
    private final okhttp3.Response rawResponse;
    private final Throwable exception;

    public d(T body, okhttp3.Response rawResponse, Throwable exception) {
        this.body = body;
        this.rawResponse = rawResponse;
        this.exception = exception;
    }

    /** body */
    public T a() {
        return body;
    }

    /** code: the HTTP status, or -1 with no response. */
    public int b() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    /** message: the HTTP status message, or null with no response. */
    public String g() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Throwable getException() {
        return exception;
    }
}
