package com.lanvelor.application;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

/**
 * The app on a device (Robolectric uses a Test-prefixed application class by itself): a TV box
 * with a home launcher installed and an Ethernet connection, which the app reads.
 */
public class TestMyApplication extends MyApplication {

    /**
     * The launcher and the Ethernet network are registered before super.onCreate(), so whatever
     * the app reads while it starts already finds them.
     */
    @Override
    public void onCreate() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        // The HOME intent resolves to this one launcher.
        shadowOf(getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        // Set apart from the type number, so getTypeName() returns "ETHERNET".
        ReflectionHelpers.setField(ethernet, "mTypeName", "ETHERNET");
        shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ethernet);
        super.onCreate();
    }
}
