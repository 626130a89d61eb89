/*
 * Reads and writes strings in the private "Aplayer_Shared" preferences file through the context
 * given at construction, and picks a speech recognition language. Each reader prints any exception
 * and returns an empty string instead, so callers always get a non-null result.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.lanvelor.application.MyApplication;

import java.util.Locale;

public class AplayerPrefs {

    private Context context;

    public AplayerPrefs(Context context) {
        this.context = context;
    }

    public String getString(String key) {
        String value;
        try {
            SharedPreferences preferences = context.getSharedPreferences("Aplayer_Shared", Context.MODE_PRIVATE);
            value = preferences.getString(key, "");
        } catch (Exception e) {
            value = "";
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns defValue only when the key is missing; if reading fails, the result is the empty
     * string, not defValue.
     */
    public String getStringOrDefault(String key,String defValue){
        String value;
        try{
            SharedPreferences prefs = context.getSharedPreferences("Aplayer_Shared",Context.MODE_PRIVATE);
            value = prefs.getString(key, defValue);
        } catch (Exception e){
            value = "";
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A stored non-empty value wins. Otherwise the system language tag is looked up in
     * LanguageUtils.localeTags, and a tag with no entry falls back to "en-US". Any failure yields
     * "".
     */
    public String getSpeechLanguage() {
        String value;
        try {
            SharedPreferences preferences = context.getSharedPreferences("Aplayer_Shared", Context.MODE_PRIVATE);
            value = preferences.getString("speech_recognition_language_new", "");
            if (TextUtils.isEmpty(value)) {
                if (LanguageUtils.localeTags.containsKey(getSystemLanguageTag())) {
                    value = LanguageUtils.localeTags.get(getSystemLanguageTag());
                } else {
                    value = "en-US";
                }
            }
        } catch (Exception e) {
            value = "";
            e.printStackTrace();
        }
        return value;
    }
    public String getSystemLanguageTag() {
        // From API 24 the first entry of the configured locale list is used; on older releases the
        // single configuration locale is used. Both come from the application instance, not from
        // this object's context.
        Locale locale = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                MyApplication.getInstance().getResources().getConfiguration().getLocales().get(0)
                : MyApplication.getInstance().getResources().getConfiguration().locale;
        return locale.toLanguageTag();
    }

    public Boolean putString(String key,String value){
        try {
            SharedPreferences prefs = context.getSharedPreferences("Aplayer_Shared", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key,value);
            // apply writes in the background, so TRUE only means the edit was queued without an
            // exception.
            editor.apply();
            return Boolean.TRUE;
        } catch (Exception e) {
            e.printStackTrace();
            return  Boolean.FALSE;
        }

    }
}
