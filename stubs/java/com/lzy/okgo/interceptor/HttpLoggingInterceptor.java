// Stand-in for OkGo 3.0 HttpLoggingInterceptor (com.lzy.okgo.interceptor.HttpLoggingInterceptor).
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its answer under the tag given, at the colour level, unless the print
 * level is NONE.
 */
public class HttpLoggingInterceptor implements Interceptor {
    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    /**
     * Only NONE and BASIC exist in this stub; OkGo's Level also has HEADERS and BODY, which log
     * headers and bodies as well.
     */
    public enum Level {
        NONE, BASIC
    }

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log(colorLevel, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        logger.log(colorLevel, "<-- " + response.code() + " " + response.message() + " " + request.url());
        return response;
    }
}
