/*
 * Keeps program subscriptions in memory and persists them as JSON in preferences. loadSubscribes
 * must run first, since it creates the subscribeMap that putSubscribe, removeSubscribe and
 * saveSubscribes dereference. Each change is saved at once, and every save rebuilds subscribeList
 * sorted by time.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.SubscribeInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubscribeCache {

    public static Map<String, SubscribeInfo> subscribeMap;
    public static List<SubscribeInfo> subscribeList = new ArrayList<>();

    /**
     * 添加预约节目
     */
    public static SubscribeInfo putSubscribe(SubscribeInfo subscribeInfo) {
        // The key is the channel's dname, "_", then the date string, so a channel holds at most
        // one entry per time.
        String key = subscribeInfo.getChannelInfo().getDname() + "_" + subscribeInfo.getDate();
        if (subscribeMap.isEmpty()) {
            subscribeMap.put(key, subscribeInfo);
            saveSubscribes();
            return null;
        }
        // A key that contains this date but differs from the new key means another channel already
        // holds that time. That entry is returned and nothing is stored. Re-adding the same key
        // overwrites it and returns null.
        for (String k : subscribeMap.keySet()) {
            /* 同一时间已有其他频道的预约时，返回该预约 */
            if (k.contains(subscribeInfo.getDate()) && !k.equals(key)) {
                return subscribeMap.get(k);
            }
        }
        subscribeMap.put(key, subscribeInfo);
        saveSubscribes();
        return null;
    }

    /**
     * 读取预约节目到内存，并移除已过期的预约
     */
    public static void loadSubscribes() {
        Context context = MyApplication.getInstance().getApplicationContext();
        AplayerPrefs prefs = new AplayerPrefs(context);
        String json = prefs.getString("subscribe_map_data");
        Type type = new TypeToken<Map<String, SubscribeInfo>>() {
        }.getType();
        subscribeMap = new Gson().fromJson(json, type);
        if (subscribeMap == null) subscribeMap = new HashMap<>();
        // Removing through the iterator avoids ConcurrentModificationException while dropping
        // entries whose time, the part after the first "_", has already passed.
        for (Iterator<String> iterator = subscribeMap.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            if (!TextUtils.isEmpty(key)) {
                String date = key.split("_")[1];
                long millis = DateUtils.parseMillis(date, "yyyyMMdd HH:mm");
                long now = System.currentTimeMillis();
                if (millis < now) iterator.remove();
            }
        }
        // Saves even when nothing expired, which also rebuilds the sorted list.
        saveSubscribes();
    }

    /**
     * 移除预约节目
     */
    public static void removeSubscribe(SubscribeInfo subscribeInfo) {
        String key = subscribeInfo.getChannelInfo().getDname() + "_" + subscribeInfo.getDate();
        subscribeMap.remove(key);
        saveSubscribes();
    }

    /**
     * 将HashMap存储到本地
     */
    public static void saveSubscribes() {
        subscribeList.clear();
        for (String key : subscribeMap.keySet()) {
            subscribeList.add(subscribeMap.get(key));
        }
        // 按预约时间排序
        Collections.sort(subscribeList, (o1, o2) -> Long.compare(
                DateUtils.parseMillis(o1.getDate(), "yyyyMMdd HH:mm"),
                DateUtils.parseMillis(o2.getDate(), "yyyyMMdd HH:mm")));
        Context context = MyApplication.getInstance().getApplicationContext();
        AplayerPrefs prefs = new AplayerPrefs(context);
        // Enables complex map key serialization for the map, which is written under the same
        // preference key that loadSubscribes reads.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        prefs.putString("subscribe_map_data", gson.toJson(subscribeMap));
    }

}
