// Stand-in for OkGo 3.0 HttpLoggingInterceptor (com.lzy.okgo.interceptor.HttpLoggingInterceptor).
package b.d.c.i;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its answer under the tag given, at the colour level, unless the print
 * level is NONE.
 */
public class a_2 implements Interceptor {
    private final Logger logger;
    private a_3 printLevel = a_3.NONE;
    private Level colorLevel = Level.INFO;

    public enum a_3 {
        NONE, BASIC
    }

    public a_2(String tag) {
        logger = Logger.getLogger(tag);
    }

    /** setPrintLevel */
    public void h(a_3 level) {
        printLevel = level;
    }

    /** setColorLevel */
    public void g(Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == a_3.NONE) {
            return chain.proceed(request);
        }
        logger.log(colorLevel, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        logger.log(colorLevel, "<-- " + response.code() + " " + response.message() + " " + request.url());
        return response;
    }
}
