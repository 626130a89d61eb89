package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import app.util.LivePlayer;

import com.drarilin.android.ForceTV;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvelor.AppRunner;
import com.lanvelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;

import stubs.host.HostServer;

/** J6: full-screen live, from the home preview. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerActivityTest {

    /** The full screen player the home preview opens, with the p2p engine of this run on its own port. */
    static FullScreenPlayerActivity openFullScreen() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            ForceTV.port = free.getLocalPort();
        }
        new ForceTV().start(ForceTV.port, 0);
        NewHomeActivity home = AppRunner.launchHome();
        AppRunner.idleUntil(() -> LivePlayer.getInstance().getChannelInfo() != null);
        home.findViewById(R.id.home_player_container).performClick();
        FullScreenPlayerActivity full = Robolectric.buildActivity(FullScreenPlayerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Handler delays run on the looper's clock: the menu's 100 ms, the service's first second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return full;
    }

    static String playing(FullScreenPlayerActivity full) {
        MediaItem item = ((PlayerView) full.findViewById(R.id.player_view)).getPlayer().getCurrentMediaItem();
        return item == null ? null : item.playbackProperties.uri.toString();
    }

    private static boolean press(FullScreenPlayerActivity full, int keyCode) {
        return full.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void restoresTheChannelSwitchesByKeysOverEachKindOfLineAndShowsBarAndAd() throws Exception {
        FullScreenPlayerActivity full = openFullScreen();
        String media = HostServer.start() + "/media";
        String p2p = "http://127.0.0.1:" + ForceTV.port + "/sport1";
        assertEquals(media + "/live/news1.ts", playing(full));
        TextView ad = full.findViewById(R.id.adTextView);
        assertTrue(AppRunner.idleUntil(() -> ad.getText().toString().startsWith("Notice for ")));

        // DOWN steps from the restored channel within its category, onto a TVBus line.
        press(full, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(AppRunner.idleUntil(() -> (media + "/tvbus/news2").equals(playing(full))));
        // A number picks the channel of that seq after the pause; its p2p line plays through ForceTV.
        press(full, KeyEvent.KEYCODE_3);
        assertTrue(AppRunner.idleUntil(() -> p2p.equals(playing(full))));
        assertEquals("Sport One", LivePlayer.getInstance().getChannelInfo().getDname());
        // DEL goes back to the previous channel.
        press(full, KeyEvent.KEYCODE_DEL);
        assertTrue(AppRunner.idleUntil(() -> (media + "/tvbus/news2").equals(playing(full))));

        // LEFT: the channel bar with the programme on now and the next one, from the EPG host.
        press(full, KeyEvent.KEYCODE_DPAD_LEFT);
        TextView current = full.findViewById(R.id.current_epg);
        assertTrue(AppRunner.idleUntil(() -> current.getText().toString().matches("Current:news2 \\d+")));
        assertEquals("News Two", ((TextView) full.findViewById(R.id.ch_name)).getText().toString());
        int now = Integer.parseInt(current.getText().toString().substring("Current:news2 ".length()));
        assertEquals("Next:news2 " + (now + 1), ((TextView) full.findViewById(R.id.next_epg)).getText().toString());
    }
}
