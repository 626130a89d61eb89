/*
 * Maps a numeric API result code to a localized message from the app's string resources. It also
 * keeps shared static state: a current-host string, two host tables and an image-prefix map.
 */
package com.lanvelor.jni;

import com.lanvelor.R;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ApiErrorMessages {
    /**
     * Mutable, process-wide value that starts empty and is never assigned in this class, so any
     * reader sees what another class last stored.
     */
    public static String currentHost = "";

    public static final String apiHosts[] = {
            "api-primary.example",
            "api-backup.example"
    };

    public static final String ipHosts[] = {
            "203.0.113.10",
            "203.0.113.20",
    };

    /**
     * The image URL prefix (type_dm) of each video type, keyed by mtype; filled and read by the VOD
     * replies in com.lanvelor.model, not by this class.
     */
    public static Map<Integer, String> imagePrefixes = new HashMap<Integer, String>();

    /**
     * Sorts the codes into a few message groups, several codes per group; any code not listed, 410
     * included, gets the generic message. The code is always appended, e.g. 232 gives the expire
     * text followed by "(232)". ctx must not be null, because every branch reads its resources.
     */
    public static String getErrorMessage(Context ctx, int code) {
        String message = "";
        switch (code) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 211:
            case 212:
            case 231:
            case 221:
            case 222:
            case 223:
            case 302:
                message = ctx.getResources().getString(R.string.err_API_User);
                break;
            case 106:
            case 107:
            case 203:
            case 402:
                message = ctx.getResources().getString(R.string.err_API_Password);
                break;
            case 201:
            case 202:
                message = ctx.getResources().getString(R.string.err_API_Send);
                break;
            case 232:
                message = ctx.getResources().getString(R.string.err_API_Expire);
                break;
            case 301:
            case 401:
                message = ctx.getResources().getString(R.string.err_API_Server);
                break;
            case 303:
                message = ctx.getResources().getString(R.string.err_API_MemberExpire);
                break;
            case 410:
            default:
                message = ctx.getResources().getString(R.string.err_API_Other);
                break;
        }
        return message + "(" + code + ")";
    }

}
