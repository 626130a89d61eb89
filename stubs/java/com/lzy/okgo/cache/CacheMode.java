// Stand-in for OkGo 3.0 CacheMode (com.lzy.okgo.cache.CacheMode).
package com.lzy.okgo.cache;

/**
 * This stub has only this mode; OkGo also has NO_CACHE, DEFAULT and others.
 */
public enum CacheMode {
    /** Use a cached body younger than the cache time and make no request; else request and cache. */
    IF_NONE_CACHE_REQUEST
}
