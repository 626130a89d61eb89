// Stand-in for afinal's AjaxParams (net.tsz.afinal.http.AjaxParams): request parameters by name.
package net.tsz.afinal.http;

import java.util.concurrent.ConcurrentHashMap;

public class AjaxParams {
    protected ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<>();

    /** Puts the parameter; a null key or value is left out. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
