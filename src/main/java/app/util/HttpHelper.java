/*
 * Sends a POST whose body is the parameters' string form, retries it up to two times, and ignores
 * the response.
 */
package app.util;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import net.tsz.afinal.http.AjaxParams;

public class HttpHelper {

    /**
     * Declares no methods, so request cannot report results through it.
     */
    public interface Callback {

    }

    /**
     * Posts params as a form to url, tagged with this helper; cb declares nothing to call.
     */
    public void request(String url, AjaxParams params, final Callback cb) {
        PostRequest<String> request = OkGo.post(url);
        // Tagged with this helper, so OkGo.getInstance().cancelTag(helper) cancels its requests.
        request.tag(this);
        request.retryCount(2);
        request.upString(params.getParamString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }
}
