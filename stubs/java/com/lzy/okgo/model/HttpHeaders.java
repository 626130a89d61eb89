// Stand-in for OkGo 3.0 HttpHeaders (com.lzy.okgo.model.HttpHeaders).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Request headers by name, in the order they were put.
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
