// Stand-in for OkGo 3.0 HttpHeaders (com.lzy.okgo.model.HttpHeaders).
package b.d.c.j;

import java.util.LinkedHashMap;

/**
 * Request headers by name, in the order they were put.
 */
public class a_2 {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /** put */
    public void l(String key, String value) {
        headersMap.put(key, value);
    }
}
