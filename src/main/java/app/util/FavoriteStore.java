/*
 * Keeps named string sets in one private SharedPreferences file, reached through a single lazily
 * created instance. init must receive a Context before any read or write, since every other method
 * opens the file through that field.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;

public class FavoriteStore {

    /**
     * Name of the preferences file; it is public and not final, so changing it redirects every
     * later read and write.
     */
    public static String PREF_NAME = "FavoriteSet";
    private static FavoriteStore instance;
    private Context context;

    private FavoriteStore() {
    }

    /**
     * @return singleton instance
     */
    public static synchronized FavoriteStore getInstance() {
        if (instance == null) {
            instance = new FavoriteStore();
        }
        return instance;
    }

    /**
     * Removes every key in the file; commit writes synchronously and returns whether the write
     * succeeded.
     */
    public boolean clearAll() {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * Storing null under a key makes the editor remove it, so a later getStringSet returns the
     * caller's default.
     */
    public boolean remove(String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, null);
        return editor.commit();
    }

    public Set<String> getStringSet(String key, Set<String> defaultReturn) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        return preferences.getStringSet(key, defaultReturn);
    }


    /**
     * Must run before any other method, which otherwise fail on the null context.
     */
    public void init(Context context) {
        this.context = context;
    }


    /**
     * Replaces the whole set stored under key rather than merging into it, and returns the commit
     * result.
     */
    public boolean putStringSet(String key, Set<String> set) {
        Log.e("1111", "putStringSet: key=" + key);
        Log.e("1111", "putStringSet: value=" + set);
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, set);
        return editor.commit();
    }
}
