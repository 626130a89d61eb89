/*
 * Keeps locked categories in a static map keyed by cateid and persisted as JSON in AplayerPrefs.
 * load must run before toggleLock, because the map is null until load assigns it. Each toggle
 * rewrites the whole stored map.
 */
package app.util;

import android.content.Context;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.LiveCateInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 存储已加锁分类
 */
public class LockedClassifyStore {
    public static Map<Integer, LiveCateInfo> lockedClassifyMap;

    public static void toggleLock(LiveCateInfo info) {
        // Both branches have the same effect: a cateid that is present is removed, and one that is
        // absent is added.
        if (lockedClassifyMap.isEmpty()) {
            lockedClassifyMap.put(info.getCateid(), info);
        } else {
            if (lockedClassifyMap.containsKey(info.getCateid()))
                lockedClassifyMap.remove(info.getCateid());
            else
                lockedClassifyMap.put(info.getCateid(), info);
        }
        Context applicationContext = MyApplication.getInstance().getApplicationContext();
        AplayerPrefs prefs = new AplayerPrefs(applicationContext);
        // The full map is serialized on every toggle, with complex map-key serialization enabled.
        prefs.putString("lock_classify_map_data", new GsonBuilder().enableComplexMapKeySerialization().create().toJson(lockedClassifyMap));
    }

    /**
     * 加载已加锁分类 {@link LockedClassifyStore#lockedClassifyMap} 项
     */
    public static void load() {
        //取出已加锁分类
        Context applicationContext = MyApplication.getInstance().getApplicationContext();
        AplayerPrefs prefs = new AplayerPrefs(applicationContext);
        String json = prefs.getString("lock_classify_map_data");
        Type type = new TypeToken<Map<Integer, LiveCateInfo>>() {
        }.getType();
        Gson gson = new Gson();
        // Gson returns null for a missing or empty string, so the next check falls back to an
        // empty map.
        lockedClassifyMap = gson.fromJson(json, type);
        if (lockedClassifyMap == null) {
            lockedClassifyMap = new HashMap<>();
        }
    }
}
