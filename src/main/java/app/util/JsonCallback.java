package app.util;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Callback whose body is the reply's JSON read with Gson into T, the type argument that the
 * subclass gives.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response raw) throws Throwable {
        // T is read from the direct superclass, so the callback must be a direct subclass, usually
        // anonymous, that names T.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // For an empty body, Gson returns null.
        return new Gson().fromJson(raw.body().charStream(), type);
    }
}
