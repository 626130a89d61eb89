/*
 * Stores long values in the private preferences file named by PREFS_NAME.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lazily created singleton over the "tvbox" preferences file. setContext must be called before
 * getLong or putLong, otherwise they throw a NullPointerException.
 */
public class TvboxPrefs {
    /**
     * Public and not final, so assigning it changes the file that every later read and write uses.
     */
    public static String PREFS_NAME = "tvbox";
    private Context context;

    private static TvboxPrefs instance;

    private TvboxPrefs() {
    }

    /**
     * Synchronized, so threads racing on first use still get one instance.
     */
    public static synchronized TvboxPrefs getInstance() {
        if (instance == null) {
                instance = new TvboxPrefs();
        }
        return instance;
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }


    /**
     * Replaces any earlier context; the new one is used for every later read and write.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public boolean putLong(String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        // commit writes synchronously and returns whether the value reached storage.
        return editor.commit();
    }
}
