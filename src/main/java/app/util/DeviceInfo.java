/*
 * Collects and caches device and app identity: MAC addresses, CPU serial, package, launcher and
 * version data, mostly in public static fields. Each getter returns its field when non-empty, and
 * otherwise reads sysfs, procfs, PackageManager or WifiManager and stores the result. init stores
 * the context that getWifiMac's fallback, getVersionName, getVersionCode and updatePackageName
 * dereference, so it must run before them. getPackageName and getLauncherPackage have their own
 * handling when no context is set.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.WindowManager;

import com.lanvelor.application.MyApplication;
import com.digi.catsambe.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DeviceInfo {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());

    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    public static String packageName = "";

    public static String launcherPackage = "";

    public static String versionCode = "";

    public static String versionName = "";

    public static String ethernetMac = "";

    public static String wifiMac = "";

    public static String serial = "";

    private static String channel = "";

    /**
     * Set by init. getLauncherPackage fills it from the application instance if it is still null.
     */
    public static Context appContext;

    public static int playbackMtype = 5;

    public static void init(Context context) {
        // Stored first because updatePackageName and getLauncherPackage, called below, both read
        // it.
        appContext = context;

        LauncherUtil.getLauncherPackages();

        Resources resources = appContext.getResources();
        String appName = resources.getString(R.string.app_name);

        updatePackageName();

        // For update launcher package
        getLauncherPackage();
    }

    /**
     * Normalizes a null channel to "" so callers always get a non-null string.
     */
    public static String getChannel() {
        if (TextUtils.isEmpty(DeviceInfo.channel)) {
            DeviceInfo.channel = "";
        }
        return DeviceInfo.channel;
    }

    public static void setChannel(String channel) {
        DeviceInfo.channel = channel;
    }

    public static String getDeviceId() {
        // Joins the wifi and ethernet MACs with "II" and strips colons, so "aa:bb" and "cc:dd"
        // give "aabbIIccdd". An ethernet MAC that could not be read contributes nothing.
        return (getWifiMac() + "II" + getEthernetMac()).replaceAll(":", "");
    }

    public static String getEthernetMac() {
        if (!TextUtils.isEmpty(DeviceInfo.ethernetMac)) {
            return DeviceInfo.ethernetMac;
        }

        // Reads the first line of the eth0 sysfs address file. If the file is absent or
        // unreadable, the field ends up "" and the next call tries again.
        File file = new File("/sys/class/net/eth0/address");
        if (file.exists()) {
            try {
                FileReader fileReader = new FileReader(file);
                BufferedReader reader = new BufferedReader(fileReader);
                DeviceInfo.ethernetMac = reader.readLine();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(DeviceInfo.ethernetMac)) {
            DeviceInfo.ethernetMac = "";
        }

        return DeviceInfo.ethernetMac;
    }

    public static String getSerial() {
        if (!TextUtils.isEmpty(DeviceInfo.serial)) {
            return DeviceInfo.serial;
        }

        File file = new File("/proc/cpuinfo");
        if (file.exists()) {
            try {
                FileReader fileReader = new FileReader(file);
                BufferedReader reader = new BufferedReader(fileReader);

                String line = "";

                // Reads until a line contains "Serial" or the file ends. At the end line is null,
                // which the check below treats as not found.
                while (line != null) {
                    line = reader.readLine();
                    if (line != null && line.contains("Serial")) {
                        break;
                    }
                }

                if (TextUtils.isEmpty(line) || !line.contains("Serial")) {
                    DeviceInfo.serial = "";
                } else {
                    // Keeps the text after the first colon, trimmed, so "Serial : 00ab" gives
                    // "00ab".
                    DeviceInfo.serial = line.substring(line.indexOf(":") + 1).trim();
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(DeviceInfo.serial)) {
            DeviceInfo.serial = "";
        }

        // The cached field keeps its original case, and only the returned copy is lowercased.
        return DeviceInfo.serial.toLowerCase();
    }

    public static String getWifiMac() {
        if (!TextUtils.isEmpty(DeviceInfo.wifiMac)) {
            return DeviceInfo.wifiMac;
        }

        // Prefers the wlan0 sysfs file. WifiManager is asked only when that gives nothing, and its
        // answer is cached as returned, without lowercasing.
        if (TextUtils.isEmpty(DeviceInfo.wifiMac)) {
            DeviceInfo.wifiMac = readWlanMac();
        }

        if (TextUtils.isEmpty(DeviceInfo.wifiMac)) {
            WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            DeviceInfo.wifiMac = wifi.getConnectionInfo().getMacAddress();
        }
        return DeviceInfo.wifiMac;
    }

    /**
     * Writes the raw first line into wifiMac as a side effect but returns it lowercased, so
     * getWifiMac then overwrites the field with the lowercased form.
     */
    public static String readWlanMac() {
        File file = new File("/sys/class/net/wlan0/address");
        if (file.exists()) {
            try {
                FileReader fileReader = new FileReader(file);
                BufferedReader reader = new BufferedReader(fileReader);
                DeviceInfo.wifiMac = reader.readLine();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(DeviceInfo.wifiMac)) {
            DeviceInfo.wifiMac = "";
        }
        return DeviceInfo.wifiMac.toLowerCase();
    }

    public static String getPackageName() {
        if (!TextUtils.isEmpty(DeviceInfo.packageName)) {
            return DeviceInfo.packageName;
        }

        // Without a context, returns the constant fallback without caching it, so a call after
        // init still reads the real name.
        if (appContext == null) {
            return AppConstants.packageName;
        }
        DeviceInfo.packageName = appContext.getApplicationContext().getPackageName();

        return DeviceInfo.packageName;
    }

    public static String getLauncherPackage() {
        if (!TextUtils.isEmpty(DeviceInfo.launcherPackage)) {
            return DeviceInfo.launcherPackage;
        }

        if (appContext == null) {
            appContext = MyApplication.getInstance();
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        PackageManager pm = appContext.getPackageManager();

        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
        // Returns null without caching when nothing resolves, or when the home intent resolves to
        // the platform package "android" rather than a launcher app. The lookup is then repeated
        // on the next call.
        if (resolveInfo.activityInfo == null) {
            return null;
        }

        if (resolveInfo.activityInfo.packageName.equals("android")) {
            return null;
        }

        DeviceInfo.launcherPackage = resolveInfo.activityInfo.packageName;

        return DeviceInfo.launcherPackage;
    }

    public static String getVersionName() {
        if (!TextUtils.isEmpty(versionName)) {
            return DeviceInfo.versionName;
        }

        PackageManager manager = appContext.getPackageManager();

        // Reset to "" before the lookup, so a failed lookup leaves an empty value that the next
        // call retries.
        DeviceInfo.versionName = "";

        try {
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            DeviceInfo.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return DeviceInfo.versionName;
    }

    public static String getVersionCode() {
        // "0" counts as missing because it is the value stored when the lookup fails, so a failed
        // lookup is retried on every call.
        if (!TextUtils.isEmpty(versionCode) && !versionCode.equals("0")) {
            return DeviceInfo.versionCode;
        }

        PackageManager manager = appContext.getPackageManager();

        DeviceInfo.versionCode = "0";

        try {
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            DeviceInfo.versionCode = "" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return DeviceInfo.versionCode;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // -1 signals that no WindowManager was available. Otherwise the size comes from getSize on
        // the default display.
        if (wm == null) {
            return -1;
        }
        Point point = new Point();

        wm.getDefaultDisplay().getSize(point);

        return point.x;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point size = new Point();

        wm.getDefaultDisplay().getSize(size);

        return size.y;
    }

    public static int dpToPx(Context context, int dp) {
        // The cast truncates the float result, so 15 dp at density 1.5 is 22.5 px and returns 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static void updatePackageName() {
        // Copies the real package name into AppConstants.packageName so code reading that constant
        // sees the runtime value. It needs appContext to be set.
        DeviceInfo.packageName = appContext.getApplicationContext().getPackageName();
        AppConstants.packageName = DeviceInfo.packageName;
    }
}
