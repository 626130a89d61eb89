/*
 * OkHttp Dns that resolves hosts with the system resolver, but answers with a cached address once
 * one exists for the host. resolveViaGoogle fills that cache asynchronously from the dns.google
 * JSON API, so lookups use it only after a response has arrived. The cache is static and shared by
 * all instances.
 */
package app.util;

import android.text.TextUtils;

import com.lanvelor.model.GDNS_Root;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GoogleDns implements Dns {
    private static final Dns systemDns = Dns.SYSTEM;  //系统 DNS 解析器
    /**
     * Maps a host to the first answer's data string. It is written from the OkHttp callback thread
     * and read by lookup.
     */
    private static HashMap<String, String>hostCache=new HashMap<>(10);
    private DebugLog logger=DebugLog.getInstance();

    @Override
    public List<InetAddress> lookup(String host) {
        List<InetAddress> inetAddresses=new ArrayList<>();
        try {
            // The system lookup runs first. If it throws, the catch returns the initial empty
            // list. If only the cached-address resolution throws, the system result is returned.
            inetAddresses=systemDns.lookup(host);
            logger.error("GDNS  lookup:"+host+" inetAddresses:"+inetAddresses);
            if(hostCache!=null)
            {
                String address= hostCache.get(host);
                logger.error("GDNS  inetAddresses1:"+  address);
                // A cached entry replaces the system result entirely.
                if(!TextUtils.isEmpty( address)){
                    inetAddresses=Arrays.asList(InetAddress.getAllByName(address));
                    logger.error("GDNS  inetAddresses2:"+inetAddresses);
                }
            }
        }catch (Exception e){ }
        return inetAddresses;
    }

    /**
     * 通过 Google DNS 解析域名，并缓存解析结果
     */
    public static void resolveViaGoogle(final String host) {
        // The host is appended to the query as-is, without URL encoding.
        String url="https://dns.google/resolve?name="+host;

        DebugLog.getInstance().error("GDNS url="+url);

        // Builds a new client on each call and bypasses any proxy, with 10 s connect and write
        // timeouts and a 20 s read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
        final Request request = new Request.Builder().url(url).get().build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once, so the cache is updated later on an OkHttp thread, if at all.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DebugLog.getInstance().error("GDNS 连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                DebugLog.getInstance().error("GDNS 返回数据了");
                String address = null;
                try {
                    Gson gson = new Gson();
                    Type rootType = new TypeToken<GDNS_Root>() {}.getType();
                    GDNS_Root root = gson.fromJson(result, rootType);
                    // Only the first answer is used. A missing or empty answer list throws, which
                    // is caught and logged, leaving the cache unchanged.
                    address = root.getAnswer().get(0).getData();
                    // The address is stored only when Status is 0 and both host and address are
                    // non-empty. Key and value are stored untrimmed.
                    if(root.getStatus()==0&&!TextUtils.isEmpty(address)&&!TextUtils.isEmpty(host)) {
                        DebugLog.getInstance().error("GDNS setHttpDns:"+ (host.trim() + ":" + address.trim()));
                        hostCache.put(host,address);
                    }
                } catch (Exception e) {
                    DebugLog.getInstance().error("获取GoogleDNS失败");
                }
            }
        });
    }

}
