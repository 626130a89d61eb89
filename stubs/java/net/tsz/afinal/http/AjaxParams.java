// Stand-in for afinal's AjaxParams (net.tsz.afinal.http.AjaxParams): request parameters by name.
package net.tsz.afinal.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AjaxParams {
    protected ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<>();

    /** Puts the parameter; a null key or value is left out. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /** The parameters as a URL-encoded form, "k=v&k2=v2". */
    public String getParamString() {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : urlParams.entrySet()) {
            form.append(form.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
        }
        return form.toString();
    }
}
