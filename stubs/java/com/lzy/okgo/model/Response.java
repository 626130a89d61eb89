// Stand-in for OkGo 3.0 Response (com.lzy.okgo.model.Response).
package com.lzy.okgo.model;

/**
 * The outcome of one request: the converted body, the raw response (none for a cached body or a
 * failed connection) and the cause of an error.
 */
public final class Response<T> {
    private final T body;
    private final okhttp3.Response rawResponse;
    private final Throwable exception;

    public Response(T body, okhttp3.Response rawResponse, Throwable exception) {
        this.body = body;
        this.rawResponse = rawResponse;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    /** The HTTP status, or -1 with no response. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    /** The HTTP status message, or null with no response. */
    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Throwable getException() {
        return exception;
    }
}
