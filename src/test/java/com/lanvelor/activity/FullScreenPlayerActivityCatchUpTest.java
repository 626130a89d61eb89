/*
 * Tests catch-up from full-screen live. The first test opens the menu with ENTER, walks its EPG
 * channel, date and detail lists with D-pad keys to yesterday's last programme, and checks that
 * clicking it starts VodPlayerActivity with a recording URL built from the server date and time in
 * that programme's description, which then plays to READY. The second test posts catch-up requests
 * straight onto the EventBus for a channel with pbid 0 and for a programme that starts tomorrow in
 * the server's zone, expecting the not-recorded toast each time and no VOD player. Tests run in
 * name order, and each one starts with the default time zone reset.
 */
package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.LivePlayer;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.adapter.EpgDetailAdapter;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.RequestPlayBackInfo;
import com.lanvelor.model.VideoInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import stubs.host.HostServer;

/** J9: catch-up of a past programme from the full-screen menu, and its refusals. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FullScreenPlayerActivityCatchUpTest {

    /** The next test starts afresh: the player and the event bus live as long as the process. */
    @After
    public void releasePlayerAndEventBus() {
        // Passing null makes the JVM fall back to its original default zone, undoing the UTC set
        // by the first test.
        TimeZone.setDefault(null);
        LivePlayer.getInstance().release();
        // With the static instance cleared, EventBus.getDefault builds a new bus on its next call.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void aPastProgrammeInTheMenuPlaysItsRecording() throws Exception {
        // UTC puts the device's midnight apart from the server's, which is what makes the last
        // programme's day and time differ from the device's.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        FullScreenPlayerActivity full = FullScreenPlayerActivityTest.openFullScreen();
        // ENTER on live opens the menu dialog, which is found by its tag on the next line.
        FullScreenPlayerActivityTest.press(full, KeyEvent.KEYCODE_ENTER);
        // Keys go to the dialog's decor view, because the menu runs in its own window.
        View menu = ((DialogFragment) full.getFragmentManager().findFragmentByTag("mainMenuDialog"))
                .getDialog().getWindow().getDecorView();
        // RIGHT from the channel opens its dates on today; UP scrolls, UP again picks yesterday.
        RecyclerView channels = menu.findViewById(R.id.epg_channel_list);
        RecyclerView dates = menu.findViewById(R.id.epg_date_list);
        // idleOnUntil moves the clock 200 ms on each poll, so delayed focus requests get to run.
        assertTrue(FullScreenPlayerActivityTest.idleOnUntil(() -> channels.getFocusedChild() != null));
        FullScreenPlayerActivityTest.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(FullScreenPlayerActivityTest.idleOnUntil(() -> dates.getFocusedChild() != null));
        FullScreenPlayerActivityTest.key(menu, KeyEvent.KEYCODE_DPAD_UP);
        FullScreenPlayerActivityTest.key(menu, KeyEvent.KEYCODE_DPAD_UP);
        RecyclerView details = menu.findViewById(R.id.epg_detail_list);
        // This waits until the day's programme list has loaded and every item has state -1.
        assertTrue(AppRunner.idleUntil(() -> !((EpgDetailAdapter) details.getAdapter()).getData().isEmpty()
                && ((EpgDetailAdapter) details.getAdapter()).getData().stream().allMatch(item -> item.getState() == -1)));
        // A further 100 ms lets the menu's delayed step run before scrolling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The day's last programme starts after the device's midnight: its recording is the
        // server's day and time that the EPG host writes into its description.
        int last = details.getAdapter().getItemCount() - 1;
        // Scrolling and then idling lets the last item be bound, so its view holder exists for the
        // click.
        details.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        // The description is split on spaces: word 1 is the server date and word 2 a time. The URL
        // drops the colons from the time and adds "00", so "23:00" would give 230000.mp4.
        String[] server = ((EpgDetailAdapter) details.getAdapter()).getData().get(last).getDesc().split(" ");
        details.findViewHolderForAdapterPosition(last).itemView.performClick();

        // started drains the application's queue of started activities until one of this class
        // appears.
        Intent intent = FullScreenPlayerActivityTest.started(VodPlayerActivity.class);
        VideoInfo video = intent.getParcelableExtra("videoInfo");
        DramaInfo drama = intent.getParcelableExtra("dramaInfo");
        // 501 is the playback id of News One, the channel restored on opening.
        assertEquals(HostServer.start() + "/media/pb/501/" + server[1] + "/" + server[2].replace(":", "") + "00.mp4", video.getP2purl());
        assertTrue(video.getVideoname().startsWith("News One "));
        assertEquals(video.getVideoname(), drama.getDname());
        // The catch-up is sent to the VOD player as a drama of mtype 1 whose name is the
        // programme's video name.
        assertEquals(1, drama.getMtype());
        VodPlayerActivity vod = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup().get();
        // playing returns the URI of the player's current media item, or null before one is set.
        assertTrue(AppRunner.idleUntil(() -> video.getP2purl().equals(FullScreenPlayerActivityTest.playing(vod))));
        Player player = ((PlayerView) vod.findViewById(R.id.player_view)).getPlayer();
        assertTrue(AppRunner.idleUntil(() -> player.getPlaybackState() == Player.STATE_READY));
    }

    @Test
    public void catchUpOfAnUnrecordedChannelOrAnUnfinishedProgrammeOpensNothing() throws Exception {
        FullScreenPlayerActivityTest.openFullScreen();
        // Catch-up of a channel without recordings, and of a programme not yet over: nothing opens.
        RequestPlayBackInfo unrecorded = new RequestPlayBackInfo();
        // A pbid of 0 is a channel with no recordings.
        unrecorded.setPbid(0);
        RequestPlayBackInfo unfinished = new RequestPlayBackInfo();
        unfinished.setPbid(501);
        // Tomorrow's date in the server's zone, and its first two-hour slot, give a programme that
        // is not over yet.
        unfinished.setDate(LocalDate.now(ZoneId.of("America/Sao_Paulo")).plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));
        unfinished.setTime("00:00:00--02:00:00");
        for (RequestPlayBackInfo info : new RequestPlayBackInfo[]{unrecorded, unfinished}) {
            // Resetting before each post makes the latest toast belong to this event only.
            ShadowToast.reset();
            EventBus.getDefault().post(new EventBusEvent("action_star_playback", info));
            assertTrue(AppRunner.idleUntil(() -> ShadowToast.getLatestToast() != null));
            // The message is read from the toast's custom view, so getTextOfLatestToast would not
            // find it.
            assertEquals("The Playback has not been recorded yet.",
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tipTextView)).getText().toString());
        }
        // started waits its whole span and then returns null when no VodPlayerActivity was
        // started.
        assertEquals(null, FullScreenPlayerActivityTest.started(VodPlayerActivity.class));
    }

}
