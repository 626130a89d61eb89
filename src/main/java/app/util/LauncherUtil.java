/*
 * Builds and caches a comma-separated list of package names that own a launcher entry point and
 * whose name contains "launch" in any case.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.lanvelor.application.MyApplication;

import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class LauncherUtil {
    public static String launcherPackages = "";

    /**
     * 获取所有launch包名
     */
    public static String getLauncherPackages() {
        // An empty cache counts as not computed, so on a device with no matching package every
        // call queries the package manager again.
        if(!TextUtils.isEmpty(launcherPackages)) return launcherPackages;
        launcherPackages = "";

        final StringBuffer packageNames = new StringBuffer("");
        PackageManager packageManager = MyApplication.getInstance().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        // Sorting by display label fixes the order of names in the list.
        Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(packageManager));
        if (resolveInfos == null || resolveInfos.size() <= 0) {
            return launcherPackages;
        }

        for (ResolveInfo resolveInfo : resolveInfos) {
            String pn = resolveInfo.activityInfo.packageName;

            // Example: "x.Launcher" passes because its lowercase form contains "launch", while
            // "x.player" is skipped. A package with several launcher activities is appended once
            // per activity, so it can appear more than once.
            if (!pn.toLowerCase().contains("launch"))
                continue;
            packageNames.append(pn);
            packageNames.append(",");
        }

        launcherPackages = packageNames.toString();
        if (launcherPackages.endsWith(",")) {
            launcherPackages = launcherPackages.substring(0, launcherPackages.lastIndexOf(","));
        }

        return launcherPackages;
    }
}
