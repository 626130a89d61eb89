// Stands in for the TVBus SDK's com.tvbus.engine.TVCore: keeps its settings and relays a started URL to a local http stream of the host stand-in.
package com.tvbus.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stubs.host.HostServer;

public class TVCore {
    private static TVCore instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> options = new HashMap<>();
    private String domainSuffix;
    private String authUrl;
    private TVListener listener;

    public static synchronized TVCore getInstance() {
        if (instance == null) {
            instance = new TVCore();
        }
        return instance;
    }

    public void setDomainSuffix(String domainSuffix) {
        this.domainSuffix = domainSuffix;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public void setOption(String key, String value) {
        options.put(key, value);
    }

    public void setTVListener(TVListener listener) {
        this.listener = listener;
    }

    /** Run by TVService when it starts: the engine is up and, with an auth URL set, authorised. */
    void init() {
        final String result = "{\"tvcore\":0,\"auth\":" + (authUrl == null ? -203 : 0) + "}";
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInited(result);
            }
        });
    }

    /** Relays the stream whose id follows the scheme ("tvbus://abc" gives "abc") to a local http URL. */
    public void start(final String url) {
        String id = url.substring(url.indexOf(':') + 1).replaceAll("^/+", "");
        final String http = HostServer.start() + "/media/tvbus/" + id;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart("{\"url\":" + JSONObject.quote(url) + "}");
                listener.onPrepared("{\"http\":" + JSONObject.quote(http) + "}");
                listener.onInfo("{\"download_rate\":" + HostServer.BYTE_RATE + "}");
            }
        });
    }

    public void stop() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStop("{\"errno\":0}");
            }
        });
    }

    void quit() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQuit("{}");
            }
        });
    }

    /** Calls reach the listener on the main thread, once one is set. */
    private void post(final Runnable call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    call.run();
                }
            }
        });
    }
}
