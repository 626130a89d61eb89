/*
 * Follows an app update from the offer to the installer Intent. HostServer.newerVersions is set
 * before the home screen launches, so the update check finds a version one above the installed
 * code. The test advances the main looper's clock to reach the timed steps, then checks the
 * dialog's text, the single downloaded APK and its MD5. It grants the install permission before
 * delivering the setting's result, so the screen's recheck goes on to the install.
 */
package com.lanvelor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import app.util.DeviceInfo;
import app.util.DownloadManager;
import app.util.FileUtils;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.activity.NewHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import stubs.host.HostServer;

/**
 * J23: the app list offers a newer version; it downloads with its progress shown, its MD5 checked,
 * and installs through the FileProvider after the unknown-sources setting.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialog2Test {

    @Test
    public void newerVersionDownloadsAndInstallsAfterTheUnknownSourcesSetting() {
        // Set before launch, so the offer made at start is one version newer.
        HostServer.newerVersions = 1;
        NewHomeActivity home = AppRunner.launchHome();
        // LiveService's update check runs 1 s after its start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppRunner.idleUntil(() -> home.downloadDialog != null && home.downloadDialog.isDownloaded(), 20000));
        DownloadDialog2 dialog = home.downloadDialog;
        assertTrue(dialog.isShowing());
        // The version code is read as an int; the offered version is that plus one.
        int current = Integer.parseInt(DeviceInfo.getVersionCode());
        assertEquals(home.getString(R.string.current_version) + " " + current + "\n"
                        + home.getString(R.string.upgraded_version) + " " + (current + 1),
                ((TextView) dialog.findViewById(R.id.progress_info)).getText().toString());
        assertEquals(home.getString(R.string.download_progress) + "100%",
                ((TextView) dialog.findViewById(R.id.progress_rate)).getText().toString());
        File[] apks = new File(DownloadManager.getInstance().getDownloadDir("com.digi.catsambe")).listFiles();
        assertEquals(1, apks.length);
        // The file name carries the expected MD5, which is compared with the hash of the bytes on
        // disk.
        assertEquals(FileUtils.extractMd5FromName(apks[0].getName()), FileUtils.computeMd5(apks[0]));

        // 2 s later: the app may not install packages yet, so the setting opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Started for a result, so the screen hears back when the user leaves the setting.
        ShadowActivity.IntentForResult setting = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.intent.getAction());
        assertEquals(Uri.parse("package:com.digi.catsambe"), setting.intent.getData());
        assertEquals(0x101, setting.requestCode);

        // the user allows it and comes back: the installer gets the APK through the FileProvider
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        // RESULT_CANCELED still leads to the install: what counts is that installing is now
        // allowed.
        shadowOf(home).receiveResult(setting.intent, Activity.RESULT_CANCELED, null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://com.digi.catsambe.fileProvider/download/app/com.digi.catsambe/"
                + apks[0].getName()), install.getData());
        // The read permission on the content URI is what lets the installer open the APK.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
