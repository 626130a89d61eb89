package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AplayerPrefs;
import app.util.LivePlayer;

import com.drarilin.android.ForceTV;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.LiveChannelInfo;
import com.lzy.okgo.OkGo;
import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.host.ForceTvEngine;
import stubs.host.HostServer;

/** J6: full-screen live from the home preview; the line fallback it rests on. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FullScreenPlayerActivityTest {

    /** The next test starts afresh: the player and the event bus live as long as the process. */
    @After
    public void releasePlayerAndEventBus() {
        TimeZone.setDefault(null);
        LivePlayer.getInstance().release();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The full screen player the home preview opens, with the p2p engine of this run on its own port. */
    static FullScreenPlayerActivity openFullScreen() throws Exception {
        return fullScreen(home -> { }).get();
    }

    /** As openFullScreen, with what happens on the home screen before its preview is clicked. */
    static ActivityController<FullScreenPlayerActivity> fullScreen(Consumer<NewHomeActivity> beforeClick) throws Exception {
        // While the port still holds 9906, no engine has been started in this process. Only the
        // first call picks a free port and starts one; later calls reuse it.
        if (ForceTV.port == 9906) {
            // Port 0 lets the system choose a free port. The socket is closed before the engine
            // binds it.
            try (ServerSocket free = new ServerSocket(0)) {
                ForceTV.port = free.getLocalPort();
            }
            new ForceTV().start(ForceTV.port, 0);
        }
        NewHomeActivity home = AppRunner.launchHome();
        // The preview must have restored a channel before it is clicked.
        AppRunner.idleUntil(() -> LivePlayer.getInstance().getChannelInfo() != null);
        beforeClick.accept(home);
        home.findViewById(R.id.home_player_container).performClick();
        // The started intent is taken from the home shadow because Robolectric does not launch it.
        ActivityController<FullScreenPlayerActivity> full = Robolectric.buildActivity(FullScreenPlayerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // Handler delays run on the looper's clock: the menu's 100 ms, the service's first second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return full;
    }

    static boolean press(FullScreenPlayerActivity full, int keyCode) {
        return full.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void keysSwitchFromTheRestoredChannelOverEachKindOfLineAndShowBarAndAd() throws Exception {
        // From 01:00 on this clock, the programme before the one on now crosses midnight.
        TimeZone.setDefault(zoneWithProgrammeFrom(1));
        FullScreenPlayerActivity full = openFullScreen();
        String media = HostServer.start() + "/media";
        String p2p = "http://127.0.0.1:" + ForceTV.port + "/sport1";
        assertEquals(media + "/live/news1.ts", playing(full));
        TextView ad = full.findViewById(R.id.adTextView);
        assertTrue(AppRunner.idleUntil(() -> ad.getText().toString().startsWith("Notice for ")));

        // DOWN steps from the restored channel within its category, onto a TVBus line.
        press(full, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(AppRunner.idleUntil(() -> (media + "/tvbus/news2").equals(playing(full))));
        assertTrue(barShows(full, "news2"));
        settle(full);
        // A number picks the channel of that seq after the pause; its p2p line plays through ForceTV.
        press(full, KeyEvent.KEYCODE_3);
        assertTrue(AppRunner.idleUntil(() -> p2p.equals(playing(full))));
        assertEquals("Sport One", LivePlayer.getInstance().getChannelInfo().getDname());
        // Reached by number, it is saved in the all-channels list and DOWN steps there.
        assertEquals("258", new AplayerPrefs(full).getString("save_classify_id"));
        settle(full);
        press(full, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(AppRunner.idleUntil(() -> (media + "/live/sport2.ts").equals(playing(full))));
        settle(full);
        // DEL goes back to the previous channel.
        press(full, KeyEvent.KEYCODE_DEL);
        assertTrue(AppRunner.idleUntil(() -> p2p.equals(playing(full))));

        // LEFT: the channel bar with the programme on now and the next one, from the EPG host.
        press(full, KeyEvent.KEYCODE_DPAD_LEFT);
        TextView current = full.findViewById(R.id.current_epg);
        assertTrue(barShows(full, "sport1"));
        assertEquals("Sport One", ((TextView) full.findViewById(R.id.ch_name)).getText().toString());
        int now = Integer.parseInt(current.getText().toString().substring("Current:sport1 ".length()));
        // the host's programmes are two hours long from the server's midnight
        assertEquals(LocalTime.now(ZoneId.of("America/Sao_Paulo")).getHour() / 2 + 1, now);
        if (now < 12) { // the day's last programme has no next one in that day's EPG
            assertEquals("Next:sport1 " + (now + 1), ((TextView) full.findViewById(R.id.next_epg)).getText().toString());
        }

        // Where the programme on now crosses midnight, its progress is the part of its two hours passed.
        settle(full);
        // The zone is changed before the switch so that the programme on now started at 23:00 and
        // crosses midnight.
        TimeZone.setDefault(zoneWithProgrammeFrom(23));
        int before = crossingProgress();
        press(full, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(barShows(full, "sport2"));
        int progress = ((ProgressBar) full.findViewById(R.id.bar_progress)).getProgress();
        // The minute may turn between the two readings, so either percentage is accepted.
        assertTrue("progress " + progress, progress == before || progress == crossingProgress());
    }

    /** The rounded percentage passed of a programme from 23:00 to 01:00 by the default zone's clock. */
    private static int crossingProgress() {
        LocalTime time = LocalTime.now(ZoneId.systemDefault());
        // floorMod keeps the time passed since 23:00 positive across midnight. At 00:30, 30 - 1380
        // = -1350, which wraps to 90 minutes.
        int passed = Math.floorMod(time.getHour() * 60 + time.getMinute() - 23 * 60, 24 * 60);
        // This rounds half up: 90 of 120 minutes gives 75, and 1 minute gives 0.83 + 0.5, floored
        // to 1.
        return (int) Math.floor(passed / 120f * 100 + 0.5);
    }

    /**
     * A zone whose programme on now starts at the given odd hour of its clock. From 01:00 the
     * programme before it crosses its midnight; that one is in the server's day unless the server's
     * day has just begun. From 23:00 the programme on now crosses it.
     */
    private static TimeZone zoneWithProgrammeFrom(int hour) {
        int utcHour = LocalTime.now(ZoneOffset.UTC).getHour();
        // the server is three hours behind UTC: its programmes start at odd UTC hours
        int offset = hour - utcHour + (utcHour + 1) % 2;
        // floorMod wraps the offset into -12..+11, which is inside ZoneOffset's ±18 hour range.
        return TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(offset + 12, 24) - 12));
    }

    @Test
    public void lineFallsBackOnASourceErrorUnlessPickedByHand() throws Exception {
        FullScreenPlayerActivity full = openFullScreen();
        String missing = HostServer.start() + "/none/news1.ts";
        LiveChannelInfo newsOne = MyApplication.liveChannels.get(0);
        // The first line of News One now points at a path the host does not serve.
        newsOne.setUrl(newsOne.getStringUrl().replace(HostServer.start() + "/media/live/news1.ts", missing));
        // Channel 2, then back to 1: its first line fails at the source, so its second line plays.
        press(full, KeyEvent.KEYCODE_2);
        assertTrue(AppRunner.idleUntil(() -> (HostServer.start() + "/media/tvbus/news2").equals(playing(full))));
        assertTrue(barShows(full, "news2"));
        settle(full);
        press(full, KeyEvent.KEYCODE_1);
        assertTrue(idleOnUntil(() -> (HostServer.start() + "/media/tvbus/news1").equals(playing(full))));
        // A line picked by hand turns the fallback off: the failing line stays, with its error shown.
        press(full, KeyEvent.KEYCODE_MENU);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_source).performClick();
        RecyclerView lines = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is the failing first line, picked by hand.
        lines.findViewHolderForAdapterPosition(0).itemView.performClick();
        View error = full.findViewById(R.id.error_layout);
        assertTrue(idleOnUntil(() -> error.getVisibility() == View.VISIBLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(missing, playing(full));
        assertEquals("errorCode:1000", ((TextView) full.findViewById(R.id.error_code)).getText().toString());
    }

    @Test
    public void aSavedCategoryNoLongerListedGivesTheFirstChannelAlsoWhileThePlayerIsInError() throws Exception {
        FullScreenPlayerActivity full = fullScreen(home -> {
            // This category id is not among the listed categories.
            new AplayerPrefs(home).putString("save_classify_id", "999");
            // the relay reports its stream failed
            ((TVListener) ReflectionHelpers.getField(TVCore.getInstance(), "listener")).onStop("{\"errno\":-1}");
        }).get();
        assertEquals("101  News One", ((TextView) full.findViewById(R.id.channel_name)).getText().toString());
        // the error moves the channel to its next line
        assertTrue(AppRunner.idleUntil(() -> (HostServer.start() + "/media/tvbus/news1").equals(playing(full))));
    }

    @Test
    public void aChannelSwitchedWithDownStartsOnce() throws Exception {
        FullScreenPlayerActivity full = openFullScreen();
        // A one-element array lets the listener count into a local.
        int[] starts = {0};
        ((PlayerView) full.findViewById(R.id.player_view)).getPlayer().addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Each prepare passes through BUFFERING, so a second start of the channel would
                // make the count 2.
                starts[0] += state == Player.STATE_BUFFERING ? 1 : 0;
            }
        });
        press(full, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(AppRunner.idleUntil(() -> (HostServer.start() + "/media/tvbus/news2").equals(playing(full))));
        // past the tick timer's next second
        AppRunner.idleUntil(() -> false, 2500);
        assertEquals(1, starts[0]);
    }

    @Test
    public void leavingAForceTvChannelStopsTheEngineAndClosingEndsTheScreensThreads() throws Exception {
        ActivityController<FullScreenPlayerActivity> controller = fullScreen(home -> { });
        FullScreenPlayerActivity full = controller.get();
        press(full, KeyEvent.KEYCODE_3);
        assertTrue(AppRunner.idleUntil(() -> ("http://127.0.0.1:" + ForceTV.port + "/sport1").equals(playing(full))));
        // The engine's static channel map is read before stopping, then watched until it empties.
        Map<?, ?> engineChannels = ReflectionHelpers.getStaticField(ForceTvEngine.class, "channels");
        controller.pause().stop();
        assertTrue(AppRunner.idleUntil(engineChannels::isEmpty));

        HandlerThread worker = ReflectionHelpers.getField(full, "workerThread");
        Timer tick = ReflectionHelpers.getField(full, "tickTimer");
        controller.destroy();
        // The bounded join makes a still-running thread fail the assertion instead of hanging the
        // test.
        worker.join(1000);
        assertFalse(worker.isAlive());
        // A cancelled Timer throws IllegalStateException on schedule, which shows destroy
        // cancelled it.
        assertThrows(IllegalStateException.class, () -> tick.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    /**
     * Waits for the channel bar to show the channel's programme: its EPG has arrived, and with it
     * the channel's number, which a digit pressed before then would be appended to.
     */
    /**
     * Waits until the switch's reload and its EPG reply are in: it shows the bar with the
     * channel's number, which a digit typed meanwhile would extend.
     */
    static void settle(FullScreenPlayerActivity full) {
        // The reload countdown must end first. Idling then delivers what it posted, and after the
        // EPG calls finish a second idle delivers their replies.
        assertTrue(AppRunner.idleUntil(() -> !(Boolean) ReflectionHelpers.getField(full, "reloadCountdownActive")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppRunner.idleUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean barShows(FullScreenPlayerActivity full, String alias) {
        TextView current = full.findViewById(R.id.current_epg);
        // This matches text such as "Current:news2 5".
        return AppRunner.idleUntil(() -> current.getText().toString().matches("Current:" + alias + " \\d+"));
    }

    /** A key in the window of root; an arrow nothing handles moves focus, as the view root does. */
    static void key(View root, int keyCode) {
        // Focus moves by hand only when no view took the key and something holds focus. The key-up
        // is always sent.
        if (!root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && root.findFocus() != null) {
            int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    ? View.FOCUS_DOWN : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
            View next = root.findFocus().focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // This advances the clock past short handler delays the key may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The next activity of that class the app started, waiting for it. */
    static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        AppRunner.idleUntil(() -> {
            Intent next;
            // This drains the queue of started activities until one of the class is found. Intents
            // of other classes are consumed and lost to later calls.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // The result stays null when none of that class was started; the catch-up test relies on
        // that.
        return found[0];
    }

    /** Idles until the condition holds, moving the clock on: the player waits on it between retries. */
    static boolean idleOnUntil(BooleanSupplier condition) {
        return AppRunner.idleUntil(() -> {
            // Each poll moves the clock 200 ms, so the player's retry delays can elapse.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    static String playing(Activity activity) {
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        // The result is null when there is no player or no current item.
        MediaItem item = player == null ? null : player.getCurrentMediaItem();
        return item == null ? null : item.playbackProperties.uri.toString();
    }
}
