package b.d.a;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Callback whose body is the reply's JSON read with Gson into T, the type argument that the
 * subclass gives.
 */
public abstract class b_2<T> extends b.d.c.d.a_2<T> {

    @Override
    public T h(Response raw) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(raw.body().charStream(), type);
    }
}
