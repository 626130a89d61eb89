/*
 * Static endpoint templates, host lists, a permission list, a layout value and numeric request
 * codes shared across the app, plus a helper that turns a month number into its abbreviation. The
 * URL strings with %s slots are filled by position, so each caller must pass its arguments in the
 * slot order written here.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class AppConfig {

    /**
     * Ends in "name=", so the host to resolve is appended directly to this string.
     */
    public static String dnsUrl = "https://dns.google.com/resolve?name=";

    /**
     * Six slots in order: host, content, sign, pkg, vcode, gid. adInfoUrl below takes the same six
     * over HTTPS.
     */
    public static String appListUrl = "http://%s/bosscms/market/applist?content=%s&sign=%s&pkg=%s&vcode=%s&gid=%s";

    public static String epgUrl = "http://epg.vendor-two.example/live/epg/";

    public static String feedbackUrl = "http://message.vendor-one.example/FeedbackCms/FeedbackApi/addExceptioninfo.action";

    public static String upgradeUrl = "http://upgrade.vendor-one.example/bosscms/support?";

    public static String vipGivesUrl = "http://%s/bosscms/vip/gives?mac=%s";

    public static String ipLookupUrl = "http://ip-api.com/json/?lang=en";

    public static String adInfoUrl = "https://%s/bosscms/ad/info?content=%s&sign=%s&pkg=%s&vcode=%s&gid=%s";

    /**
     * Four candidate hosts. The last is an address with an explicit port rather than a bare name.
     */
    public static final String[] upgradeHosts = new String[] {
            "upgrade.vendor-one.example",
            "upgrade1.vendor-one.example",
            "upgrade.vendor-three.example",
            "203.0.113.40:5780",
    };

    public static final String[] permissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public static int gravity = 17;

    /**
     * Maps 1 to 12 to short English month names. 9 gives the four-letter "Sept", and any value
     * outside 1..12, including 0, gives an empty string.
     */
    public static String monthAbbrev(int month) {
        switch (month) {
            case 1:
                return "Jan";
            case 2:
                return "Feb";
            case 3:
                return "Mar";
            case 4:
                return "Apr";
            case 5:
                return "May";
            case 6:
                return "Jun";
            case 7:
                return "Jul";
            case 8:
                return "Aug";
            case 9:
                return "Sept";
            case 10:
                return "Oct";
            case 11:
                return "Nov";
            case 12:
                return "Dec";
            default:
                return "";
        }
    }

    public static class RequestCodes {
        public static int typeOne = 1;
        public static int favoriteCateId = 2;
        public static int allChannelsCateId = 258;
        public static int typeThree = 3;
        public static int typeOneFortyFour = 144;
        public static int specialPanelCateId = 1000;
        public static int codeOneThousandOne = 1001;
        public static int codeOneSixteen = 116;
        public static int codeOneSeventeen = 117;
        public static int codeOneEighteen = 118;
        public static int codeOneNineteen = 119;
        public static int codeOneTwentyTwo = 122;
        public static int codeOneTwenty = 120;
    }
}
