// Stand-in for OkGo 3.0 CacheMode (com.lzy.okgo.cache.CacheMode).
package b.d.c.c;

public enum b_2 {
    /** Use a cached body younger than the cache time and make no request; else request and cache. */
    IF_NONE_CACHE_REQUEST
}
