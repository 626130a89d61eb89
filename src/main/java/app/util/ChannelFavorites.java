/*
 * Adds and removes favorite live channels, keeping a persisted set of channel names, per-kind name
 * sets and an in-memory channel list in step. Both toggles retag a clone of the channel with the
 * favorites category and flip its membership by dname. They then re-sort the in-memory list by
 * numeric seq, publish the name set to MyApplication's tag set and write it back to FavoriteStore.
 * getFavoriteChannels reads these structures back, and isLocked tests a name against the tag set
 * that the toggles and clearFavorites refresh.
 */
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
 * MyApplication.liveChannelsByCate under favoriteCateId; every toggle must update both.
 */
public class ChannelFavorites {
    // 切换频道的收藏状态：已收藏则取消收藏（并从各自定义分类中移除），否则加入收藏
    public static void toggleFavorite (Context context, LiveChannelInfo channel) {
        // A null context makes the whole call a no-op: nothing is stored, changed or shown.
        if (context != null) {
            // The retagged clone, not the caller's channel, is what gets added to the favorites
            // list below.
            LiveChannelInfo clone = null;
            try {
                clone = channel.clone();
                clone.setClassifyId(AppConfig.RequestCodes.favoriteCateId);
            } catch (CloneNotSupportedException e) {
            }
            // If cloning throws, clone stays null and the method returns before touching any
            // state.
            if (clone == null) {
                return;
            }
            String key = clone.getDname();
            Set<String> storedFavorites = FavoriteStore.getInstance().getStringSet("isFavoriteChannel",
                    null);
            List<LiveChannelInfo> liveChannelInfoList = MyApplication.liveChannelsByCate.get(AppConfig.RequestCodes.favoriteCateId);
            // Changes go into this copy, which replaces the stored set as a whole at the end.
            Set<String> favorites = new HashSet<String>();
            // With no stored set at all, nothing can be a favorite yet, so the else branch only
            // adds.
            if (storedFavorites != null) {
                favorites.addAll(storedFavorites);
                // An empty or null dname never counts as present, so such a channel always takes
                // the add path.
                boolean contains = !TextUtils.isEmpty(key) && favorites.contains(key);
                if (contains) {
                    favorites.remove(key);
                    if (liveChannelInfoList != null) {
                        // Removing through the iterator drops every entry with this dname,
                        // duplicates included, without breaking the loop.
                        for (Iterator<LiveChannelInfo> iter = liveChannelInfoList.iterator(); iter.hasNext();) {
                            // 直播 数据是 dname 值
                            String dname = iter.next().getDname();
                            if (key.equals(dname)) {
                                iter.remove();
                            }
                        }
                    }
                    // 从各个自定义分类中移除该频道
                    AplayerPrefs prefs = new AplayerPrefs(context);
                    // Kinds are a comma-separated list that defaults to "All,Add"; for example
                    // "All,Add,Sports" means only the Sports set is edited.
                    String kindList = prefs.getStringOrDefault("fav_kinds", "All,Add");
                    String[] kinds = kindList.split(",");
                    for (int i = 0; i < kinds.length; i++) {
                        // "All" and "Add" have no name set of their own here, so they are skipped.
                        if (kinds[i].equals("All") || kinds[i].equals("Add"))
                            continue;
                        Set<String> storedKindFavorites = FavoriteStore.getInstance().getStringSet("isFavoriteChannel"
                                + kinds[i], null);
                        // A kind with no stored set is left alone rather than being written back
                        // as an empty set.
                        if (storedKindFavorites != null) {
                            Set<String> kindFavorites = new HashSet<>();
                            kindFavorites.addAll(storedKindFavorites);
                            kindFavorites.remove(key);
                            FavoriteStore.getInstance().putStringSet("isFavoriteChannel" + kinds[i], kindFavorites);
                        }
                    }
                    Toast.makeText(context, context.getResources().getString(R.string.fav_del_succeed), Toast.LENGTH_SHORT).show();
                } else {
                    favorites.add(key);
                    // The favorites category may have no list yet; the new list is put into the
                    // map after sorting.
                    if (liveChannelInfoList == null) {
                        liveChannelInfoList = new ArrayList<>();
                    }
                    liveChannelInfoList.add(clone);
                    Toast.makeText(context, context.getResources().getString(R.string.fav_add_succeed), Toast.LENGTH_SHORT).show();
                }
            } else {
                favorites.add(key);
                if (liveChannelInfoList == null) {
                    liveChannelInfoList = new ArrayList<>();
                }
                liveChannelInfoList.add(clone);
                Toast.makeText(context, context.getResources().getString(R.string.fav_add_succeed), Toast.LENGTH_SHORT).show();
            }
            // Refreshes the set that isLocked reads, so it reflects this toggle at once.
            MyApplication.getInstance().setTagSet(favorites);
            // Sorts ascending by seq parsed as an int, so "9" comes before "10". A non-numeric seq
            // throws here, after the toast but before the store write below.
            Collections.sort(liveChannelInfoList, (first, second) ->
                    Integer.compare(Integer.parseInt(first.getSeq()), Integer.parseInt(second.getSeq())));
            MyApplication.liveChannelsByCate.put(AppConfig.RequestCodes.favoriteCateId, liveChannelInfoList);
            // The name set is persisted last, after the in-memory list has been updated.
            FavoriteStore.getInstance().putStringSet("isFavoriteChannel", favorites);
        }
    }

    /**
     * Works like toggleFavorite but also mirrors the change into the named kind's set. Membership
     * is decided by the overall set, so removing here drops the channel from all favorites, yet
     * only this kind's set is edited. Adding is capped at 50 names per kind, except for "All".
     */
    public static void toggleFavoriteInKind(Context context, String kindname, LiveChannelInfo channel) {
        if (context != null) {
            LiveChannelInfo clone = null;
            try {
                clone = channel.clone();
                clone.setClassifyId(AppConfig.RequestCodes.favoriteCateId);
            } catch (CloneNotSupportedException e) {
            }
            if (clone == null) {
                return;
            }
            String key = clone.getDname();
            Set<String> storedFavorites = FavoriteStore.getInstance().getStringSet("isFavoriteChannel",
                    null);
            Set<String> storedKindFavorites = FavoriteStore.getInstance().getStringSet("isFavoriteChannel" + kindname,
                    null);
            Set<String> favorites = new HashSet<String>();
            // This stays empty when the kind has no stored set, or when no overall set exists.
            Set<String> kindFavorites = new HashSet<String>();
            List<LiveChannelInfo> liveChannelInfoList = MyApplication.liveChannelsByCate.get(AppConfig.RequestCodes.favoriteCateId);

            if (storedFavorites != null) {
                favorites.addAll(storedFavorites);
                if (storedKindFavorites != null) {
                    kindFavorites.addAll(storedKindFavorites);
                }

                boolean contains = !TextUtils.isEmpty(key) && favorites.contains(key);
                if (contains) {
                    favorites.remove(key);
                    // Only this kind's set loses the name; other kinds' sets keep it.
                    kindFavorites.remove(key);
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
                    // The cap counts only this kind's names: a kind holding 50 rejects the 51st.
                    // When the add is rejected, nothing is added, but the unchanged sets are still
                    // written back below.
                    if(!kindname.equals("All")&&kindFavorites.size()>=50)
                    {
                        ToastUtils.showToast(R.string.favCountLimit);
                    } else {
                        favorites.add(key);
                        kindFavorites.add(key);
                        if (liveChannelInfoList == null) {
                            liveChannelInfoList = new ArrayList<>();
                        }
                        liveChannelInfoList.add(clone);
                        ToastUtils.showToast(R.string.fav_add_succeed);
                    }
                }
            } else {
                // kindFavorites is always empty in this branch, because it is filled only inside
                // the branch above, so this add always goes through.
                if(!kindname.equals("All")&&kindFavorites.size()>=50)
                {
                    ToastUtils.showToast(R.string.favCountLimit);
                }else {
                    favorites.add(key);
                    kindFavorites.add(key);
                    if (liveChannelInfoList == null) {
                        liveChannelInfoList = new ArrayList<>();
                    }
                    liveChannelInfoList.add(clone);
                    ToastUtils.showToast(R.string.fav_add_succeed);
                }
            }
            MyApplication.getInstance().setTagSet(favorites);
            Collections.sort(liveChannelInfoList, (first, second) ->
                    Integer.compare(Integer.parseInt(first.getSeq()), Integer.parseInt(second.getSeq())));
            MyApplication.liveChannelsByCate.put(AppConfig.RequestCodes.favoriteCateId, liveChannelInfoList);
            FavoriteStore.getInstance().putStringSet("isFavoriteChannel", favorites);
            // "All" has no set of its own, so only named kinds persist one.
            if(!kindname.equals("All"))
                FavoriteStore.getInstance().putStringSet("isFavoriteChannel" + kindname, kindFavorites);
        }
    }

    /**
     * Resets the kind list to its default, clears every entry in FavoriteStore and empties both
     * the in-memory favorites list and the tag set.
     */
    public static void clearFavorites() {
        AplayerPrefs prefs = new AplayerPrefs(MyApplication.getInstance());
        prefs.putString("fav_kinds", "All,Add");
        FavoriteStore.getInstance().clearAll();

        //清空内存中收藏频道
        MyApplication.liveChannelsByCate.put(AppConfig.RequestCodes.favoriteCateId, new ArrayList<LiveChannelInfo>());
        MyApplication.getInstance().setTagSet(new HashSet<String>());
    }

    /**
     * For "All", returns the shared in-memory list itself, which may be null. For any other kind,
     * it returns a new list of the channels found in both the overall set and the kind's set, in
     * the list's seq order. The result is empty when there is no list or no set for the kind.
     */
    public static List<LiveChannelInfo> getFavoriteChannels(Context context, String kindname) {
        Set<String> storedKindFavorites = FavoriteStore.getInstance().getStringSet("isFavoriteChannel" + kindname,
                null);
        Set<String> storedFavorites = FavoriteStore.getInstance().getStringSet("isFavoriteChannel",
                null);
        List<LiveChannelInfo> channels = new ArrayList<>();
        List<LiveChannelInfo> list = MyApplication.liveChannelsByCate.get(AppConfig.RequestCodes.favoriteCateId);
        if (kindname.equals("All"))
            return list;
        if (list == null)
            return channels;
        if (storedKindFavorites == null)
            return channels;
        for (int i = 0; i < list.size(); i++) {
            // A channel must be named in both the overall set and the kind's set to be included.
            if (storedFavorites.contains(list.get(i).getDname()))
                if (storedKindFavorites.contains(list.get(i).getDname()))
                    channels.add(list.get(i));
        }
        return channels;
    }

    /**
     * True only when the tag set exists and contains dname. The toggles fill that set with
     * favorite channel names.
     */
    public static boolean isLocked(String dname) {
        return (MyApplication.getInstance().getTagSet() != null && MyApplication.getInstance().getTagSet().contains(dname));
    }
}
