/*
 * Drives the housekeeping that starts with the home screen. After one second of main-looper time,
 * the ad list is filled, the box IP is stored, a leftover APK is deleted and a reminder due now is
 * consumed. Full-screen live, opened from the home player, then shows the first ad's text.
 * FinishEvent is posted on EventBus three times with different stored lastTime values to check
 * when files and cache are wiped.
 */
package com.lanvelor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import app.util.AplayerPrefs;
import app.util.DeviceInfo;
import app.util.DownloadManager;
import app.util.SubscribeCache;
import app.util.TvboxPrefs;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.activity.FullScreenPlayerActivity;
import com.lanvelor.activity.NewHomeActivity;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.FinishEvent;
import com.lanvelor.model.SubscribeInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** J2: LiveService's housekeeping once the app runs, and its clean-up on exit. */
@RunWith(RobolectricTestRunner.class)
public class LiveServiceTest {

    @Test
    public void housekeepingChecksUpdateShowsAdFiresDueReminderAndCleansOnExit() throws Exception {
        NewHomeActivity home = AppRunner.launchHome();
        // A stale download for the first round to remove; createNewFile returning true shows it
        // was not already there.
        File leftover = new File(DownloadManager.getInstance().getDownloadDir("com.digi.catsambe"), "old_x.apk");
        assertTrue(leftover.createNewFile());
        SubscribeInfo reminder = new SubscribeInfo();
        reminder.setChannelInfo(MyApplication.liveChannels.get(0));
        // Minute precision at the current time makes the reminder due in this round, so it is
        // taken out of subscribeList.
        reminder.setDate(new SimpleDateFormat("yyyyMMdd HH:mm").format(new Date()));
        SubscribeCache.putSubscribe(reminder);

        // the service's first round runs 1 s after its start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AplayerPrefs prefs = new AplayerPrefs(home);
        // The wait ends only once all three results hold, in whatever order they arrive.
        assertTrue(AppRunner.idleUntil(() -> !MyApplication.adList.isEmpty()
                && !prefs.getString("box_ip").isEmpty() && !leftover.exists()));
        assertEquals("127.0.0.1", prefs.getString("box_ip"));
        assertNotEquals("", DeviceInfo.getChannel());
        assertTrue(SubscribeCache.subscribeList.isEmpty());

        // full-screen live shows the text of the type-1 ad
        home.findViewById(R.id.home_player_container).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The started intent is built into an activity by hand, because Robolectric records
        // startActivity calls without launching them.
        FullScreenPlayerActivity live = Robolectric.buildActivity(FullScreenPlayerActivity.class, next).setup().get();
        AppRunner.idleUntil(() -> false, 300);
        TextView ad = live.findViewById(R.id.adTextView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(MyApplication.adList.get(0).getText(), ad.getText().toString());
        assertTrue(ad.getText().toString().startsWith("Notice for"));

        // on exit: files are cleaned only when the last clean is over half a day old
        TvboxPrefs tvbox = TvboxPrefs.getInstance();
        File kept = new File(MyApplication.getInstance().getFilesDir(), "kept");
        assertTrue(kept.createNewFile());

        // first exit only records the time
        tvbox.putLong("lastTime", 0L);
        // With lastTime reset to 0, the kept file survives even though the process is still
        // killed.
        EventBus.getDefault().post(new FinishEvent());
        assertTrue(kept.exists());
        long first = tvbox.getLong("lastTime", 0L);
        assertNotEquals(0L, first);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // 11 h later nothing is cleaned; 13 h later cache and files go
        tvbox.putLong("lastTime", System.currentTimeMillis() - 11 * 3600 * 1000L);
        EventBus.getDefault().post(new FinishEvent());
        assertTrue(kept.exists());
        // 13 h is past the half-day limit, so the next exit removes files and cache and stores a
        // fresh lastTime.
        tvbox.putLong("lastTime", System.currentTimeMillis() - 13 * 3600 * 1000L);
        File cached = new File(MyApplication.getInstance().getCacheDir(), "cached");
        assertTrue(cached.createNewFile());
        EventBus.getDefault().post(new FinishEvent());
        assertFalse(kept.exists());
        assertFalse(cached.exists());
        // The stored time now falls within the last minute, so the clean rewrote it rather than
        // keeping the back-dated value.
        assertTrue(tvbox.getLong("lastTime", 0L) > System.currentTimeMillis() - 60000);
    }
}
