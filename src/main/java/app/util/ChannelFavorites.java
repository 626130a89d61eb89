package app.util;

import com.digi.catsambe.R;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.LiveChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Favorites are kept twice: as a set of dname strings in FavoriteStore under "isFavoriteChannel"
 * (plus one set per custom kind, suffixed with the kind name) and as channel objects in
 * MyApplication.liveChannelsByCate under typeTwo; every toggle must update both.
 */
public class ChannelFavorites {
    // 切换频道的收藏状态：已收藏则取消收藏（并从各自定义分类中移除），否则加入收藏
    public static void toggleFavorite (Context context, LiveChannelInfo lcf) {
        if (context != null) {
            LiveChannelInfo clone = null;
            try {
                // The stored copy is a clone re-tagged with the favorites category id, so the
                // caller's channel object keeps its own classify id.
                clone = lcf.clone();
                clone.setClassifyId(AppConfig.RequestCodes.typeTwo);
            } catch (CloneNotSupportedException e) {
            }
            if (clone == null) {
                return;
            }
            String key = clone.getDname();
            Set<String> fav = FavoriteStore.getInstance().getStringSet2("isFavoriteChannel",
                    null);
            List<LiveChannelInfo> liveChannelInfoList = MyApplication.liveChannelsByCate.get(AppConfig.RequestCodes.typeTwo);
            Set<String> setData = new HashSet<String>();
            if (fav != null) {
                setData.addAll(fav);
                // An empty or null dname never counts as already favorited, so such a channel
                // always takes the add path.
                boolean contains = !TextUtils.isEmpty(key) && setData.contains(key);
                if (contains) {
                    setData.remove(key);
                    if (liveChannelInfoList != null) {
                        for (Iterator<LiveChannelInfo> iter = liveChannelInfoList.iterator(); iter.hasNext();) {
                            // 直播 数据是 dname 值
                            String dname = iter.next().getDname();
                            // Every channel with the same dname is removed, not just the first,
                            // because dname is the identity key.
                            if (key.equals(dname)) {
                                iter.remove();
                            }
                        }
                    }
                    // 从各个自定义分类中移除该频道
                    AplayerPrefs app = new AplayerPrefs(context);
                    // "fav_kinds" is a comma-separated list of kind names; "All" and "Add" are
                    // built-in entries with no per-kind set of their own.
                    String str = app.getStringOrDefault("fav_kinds", "All,Add");
                    String[] strs = str.split(",");
                    for (int i = 0; i < strs.length; i++) {
                        if (strs[i].equals("All") || strs[i].equals("Add"))
                            continue;
                        Set<String> tag1 = FavoriteStore.getInstance().getStringSet2("isFavoriteChannel"
                                + strs[i], null);
                        if (tag1 != null) {
                            Set<String> favorite1 = new HashSet<>();
                            favorite1.addAll(tag1);
                            // Each set is copied before changing it, so the set read from the
                            // store is never modified in place.
                            favorite1.remove(key);
                            FavoriteStore.getInstance().putStringSet("isFavoriteChannel" + strs[i], favorite1);
                        }
                    }
                    Toast.makeText(context, context.getResources().getString(R.string.fav_del_succeed), Toast.LENGTH_SHORT).show();
                } else {
                    setData.add(key);
                    if (liveChannelInfoList == null) {
                        liveChannelInfoList = new ArrayList<>();
                    }
                    liveChannelInfoList.add(clone);
                    Toast.makeText(context, context.getResources().getString(R.string.fav_add_succeed), Toast.LENGTH_SHORT).show();
                }
            } else {
                setData.add(key);
                if (liveChannelInfoList == null) {
                    liveChannelInfoList = new ArrayList<>();
                }
                liveChannelInfoList.add(clone);
                Toast.makeText(context, context.getResources().getString(R.string.fav_add_succeed), Toast.LENGTH_SHORT).show();
            }
            // The in-memory tag set is replaced before persisting; isLocked reads this set, not
            // the store.
            MyApplication.getInstance().setTagSet(setData);
            // Favorites are kept ordered by numeric seq; a seq that is not an integer makes
            // parseInt throw here, after the tag set has already been updated.
            Collections.sort(liveChannelInfoList, (first, second) ->
                    Integer.compare(Integer.parseInt(first.getSeq()), Integer.parseInt(second.getSeq())));
            MyApplication.liveChannelsByCate.put(AppConfig.RequestCodes.typeTwo, liveChannelInfoList);
            FavoriteStore.getInstance().putStringSet("isFavoriteChannel", setData);
        }
    }

    /**
     * Same as toggleFavorite, but also keeps the set for one kind in step. Removal takes the
     * channel out of the global set and this kind only, while other kinds keep their entries.
     */
    public static void toggleFavoriteInKind(Context context, String kindname, LiveChannelInfo lcf) {
        if (context != null) {
            LiveChannelInfo clone = null;
            try {
                clone = lcf.clone();
                clone.setClassifyId(AppConfig.RequestCodes.typeTwo);
            } catch (CloneNotSupportedException e) {
            }
            if (clone == null) {
                return;
            }
            String key = clone.getDname();
            Set<String> fav = FavoriteStore.getInstance().getStringSet2("isFavoriteChannel",
                    null);
            Set<String> fav1 = FavoriteStore.getInstance().getStringSet2("isFavoriteChannel" + kindname,
                    null);
            Set<String> setData = new HashSet<String>();
            Set<String> setData1 = new HashSet<String>();
            List<LiveChannelInfo> liveChannelInfoList = MyApplication.liveChannelsByCate.get(AppConfig.RequestCodes.typeTwo);

            if (fav != null) {
                setData.addAll(fav);
                if (fav1 != null) {
                    setData1.addAll(fav1);
                }

                boolean contains = !TextUtils.isEmpty(key) && setData.contains(key);
                if (contains) {
                    setData.remove(key);
                    setData1.remove(key);
                    if (liveChannelInfoList != null) {
                        for (Iterator<LiveChannelInfo> iter = liveChannelInfoList.iterator(); iter.hasNext();) {
                            String dname = iter.next().getDname(); // 直播 数据是 dname 值
                            if (key.equals(dname)) {
                                iter.remove();
                            }
                        }
                    }
                    ToastUtils.showToast(R.string.fav_del_succeed);
                } else {
                    // A custom kind holds at most 50 channels; at the limit nothing changes, but
                    // the sets below are still written back unchanged. "All" has no limit.
                    if(!kindname.equals("All")&&setData1.size()>=50)
                    {
                        ToastUtils.showToast(R.string.favCountLimit);
                    } else {
                        setData.add(key);
                        setData1.add(key);
                        if (liveChannelInfoList == null) {
                            liveChannelInfoList = new ArrayList<>();
                        }
                        liveChannelInfoList.add(clone);
                        ToastUtils.showToast(R.string.fav_add_succeed);
                    }
                }
            } else {
                if(!kindname.equals("All")&&setData1.size()>=50)
                {
                    ToastUtils.showToast(R.string.favCountLimit);
                }else {
                    setData.add(key);
                    setData1.add(key);
                    if (liveChannelInfoList == null) {
                        liveChannelInfoList = new ArrayList<>();
                    }
                    liveChannelInfoList.add(clone);
                    ToastUtils.showToast(R.string.fav_add_succeed);
                }
            }
            MyApplication.getInstance().setTagSet(setData);
            Collections.sort(liveChannelInfoList, (first, second) ->
                    Integer.compare(Integer.parseInt(first.getSeq()), Integer.parseInt(second.getSeq())));
            MyApplication.liveChannelsByCate.put(AppConfig.RequestCodes.typeTwo, liveChannelInfoList);
            FavoriteStore.getInstance().putStringSet("isFavoriteChannel", setData);
            // "All" has no per-kind set of its own; it is the global set.
            if(!kindname.equals("All"))
                FavoriteStore.getInstance().putStringSet("isFavoriteChannel" + kindname, setData1);
        }
    }

    public static void clearFavorites() {
        AplayerPrefs app = new AplayerPrefs(MyApplication.getInstance());
        app.putString("fav_kinds", "All,Add");
        // This resets the kind list to the defaults and drops every stored set, global and
        // per-kind.
        FavoriteStore.getInstance().clearAll();

        //清空内存中收藏频道
        MyApplication.liveChannelsByCate.put(AppConfig.RequestCodes.typeTwo, new ArrayList<LiveChannelInfo>());
        MyApplication.getInstance().setTagSet(new HashSet<String>());
    }

    public static List<LiveChannelInfo> getFavoriteChannels(Context context, String kindname) {
        Set<String> fav1 = FavoriteStore.getInstance().getStringSet2("isFavoriteChannel" + kindname,
                null);
        Set<String> fav = FavoriteStore.getInstance().getStringSet2("isFavoriteChannel",
                null);
        List<LiveChannelInfo> lcfList = new ArrayList<>();
        List<LiveChannelInfo> list = MyApplication.liveChannelsByCate.get(AppConfig.RequestCodes.typeTwo);
        // For "All" the shared list itself is returned, not a copy, so callers that modify it
        // change the in-memory favorites.
        if (kindname.equals("All"))
            return list;
        if (list == null)
            return lcfList;
        if (fav1 == null)
            return lcfList;
        for (int i = 0; i < list.size(); i++) {
            // A channel is listed only if its dname is in both the global set and this kind's set,
            // and the order follows the seq-sorted favorites list.
            if (fav.contains(list.get(i).getDname()))
                if (fav1.contains(list.get(i).getDname()))
                    lcfList.add(list.get(i));
        }
        return lcfList;
    }

    /**
     * A dname counts as locked when it is in the in-memory favorites tag set.
     */
    public static boolean isLocked(String dname) {
        return (MyApplication.getInstance().getTagSet() != null && MyApplication.getInstance().getTagSet().contains(dname));
    }
}
