// Stand-in for OkGo 3.0 MemoryCookieStore (com.lzy.okgo.cookie.store.MemoryCookieStore).
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies in memory, one per domain, path and name; a newer one replaces the older.
 */
public class MemoryCookieStore {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public synchronized void saveCookie(List<Cookie> list) {
        for (Cookie cookie : list) {
            cookies.put(cookie.domain() + cookie.path() + ";" + cookie.name(), cookie);
        }
    }

    /** The cookies that match the url and have not expired. */
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies.values()) {
            if (cookie.expiresAt() > now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
