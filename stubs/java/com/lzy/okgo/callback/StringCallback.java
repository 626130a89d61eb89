// Stand-in for OkGo 3.0 StringCallback (com.lzy.okgo.callback.StringCallback).
package com.lzy.okgo.callback;

/**
 * Gives the body as a String.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response raw) throws Throwable {
        return raw.body().string();
    }
}
