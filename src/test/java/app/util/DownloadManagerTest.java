package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.activity.FullScreenPlayerActivity;
import com.lanvelor.activity.NewHomeActivity;
import com.lanvelor.model.DownloadInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import stubs.host.HostServer;

/**
 * J23 rules: no newer version clears the download folder; a download whose content misses the MD5
 * in its name is deleted and fetched again, from the next mirror when one fails; only the screen in
 * front shows the upgrade and installs it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void corruptApkIsFetchedAgainFromTheNextMirrorAndOnlyTheFrontScreenInstalls() throws Exception {
        NewHomeActivity home = AppRunner.launchHome();
        String dir = DownloadManager.getInstance().getDownloadDir("com.digi.catsambe");
        // The 32 hex characters after "_" are read as the file's MD5. The text written below
        // cannot match them, so the manager has to delete the file.
        File corrupt = new File(dir, "com.digi.catsambe-2_0123456789abcdef0123456789abcdef.apk");
        try (FileWriter out = new FileWriter(corrupt)) {
            out.write("not the package");
        }
        // No newer version is offered yet. Once the looper runs, the folder is cleared and no
        // upgrade dialog is created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppRunner.idleUntil(() -> !corrupt.exists()));
        assertNull(home.downloadDialog);

        // full-screen live comes in front of home
        home.findViewById(R.id.home_player_container).performClick();
        FullScreenPlayerActivity live = Robolectric.buildActivity(FullScreenPlayerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(home), "controller")).pause().stop();

        // now a newer version is offered, the first mirror is down and the app may install
        HostServer.newerVersions = 1;
        String[] mirrors = ReflectionHelpers.getField(DownloadManager.getInstance(), "mirrorHosts");
        // Nothing listens on port 1 of the loopback address, so the first mirror fails and the
        // file must come from the next one.
        mirrors[0] = "127.0.0.1:1";
        shadowOf(live.getPackageManager()).setCanRequestPackageInstalls(true);
        DownloadManager.getInstance().getDownloadDir("com.digi.catsambe");
        try (FileWriter out = new FileWriter(corrupt)) {
            out.write("not the package");
        }
        DownloadInfo done = new DownloadInfo();
        done.setPkgName("com.digi.catsambe");
        done.setFilePath(corrupt.getPath());
        // Status 1 marks the download as finished. The MD5 check runs while the event is posted,
        // so the file is already gone when post returns.
        done.setDownloadStatus(1);
        EventBus.getDefault().post(done);
        assertFalse(corrupt.exists());

        // The wait is longer than the default because the refused mirror is tried first.
        assertTrue(AppRunner.idleUntil(() -> live.downloadDialog != null && live.downloadDialog.isDownloaded(), 20000));
        assertTrue(live.downloadDialog.isShowing());
        assertFalse(home.downloadDialog.isShowing());
        assertFalse(home.downloadDialog.isDownloaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent install = shadowOf(live).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File[] apks = new File(dir).listFiles();
        // Exactly one file is left: the corrupt copy is not kept next to the good one.
        assertEquals(1, apks.length);
        assertTrue(install.getData().toString().endsWith("/" + apks[0].getName()));
        assertEquals(FileUtils.extractMd5FromName(apks[0].getName()), FileUtils.computeMd5(apks[0]));
        // a name with no MD5 after its "_" carries none
        assertEquals("", FileUtils.extractMd5FromName(dir + "com.digi.catsambe_2"));
        // one install only
        for (Intent next; (next = shadowOf(live).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }
}
