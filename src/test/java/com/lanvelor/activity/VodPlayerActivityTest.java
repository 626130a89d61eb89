/*
 * Plays VOD titles the way the app starts the player: through a detail's play button, or with a
 * hand-built Intent carrying dramaInfo and videoInfo, plus series_season when a season is played.
 * The static opened list records each controller so that the @After method can pause, stop and
 * destroy it, and @Before starts the p2p engine before every test. Private player state (player,
 * trackMenu, forceTvHandler) is read by reflection through field. menu, report, click, withText
 * and toast drive the on-screen track menu and its dialog with key events and view searches. Most
 * tests wait up to 20 s for isFinishing, which marks playback reaching its end.
 */
package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.android.ForceTV;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.DramaInfo;

import app.core.data.HistoryManager;
import com.lanvelor.jni.VideoApi;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.VideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.DramaConverter;
import stubs.host.ForceTvEngine;
import stubs.host.HostServer;

/** J18: VOD playback, reached as the user reaches it: a detail's play, a season's episode. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerActivityTest {

    /** Opens the detail of the drama named so, as a poster does, and returns it. */
    static VodDetailActivity openDetail(Activity from, String name) {
        // Takes the first result of a name search. DramaConverter starts the detail, and the
        // Intent it started is read from the application's shadow and built into a real detail.
        DramaInfo drama = MyApplication.getInstance().getVideoApi().getVodDramaList(0, 0, 20, 1, name).getData().getDrama_list().get(0);
        DramaConverter.openDetail(from, drama, "", drama.getMtype());
        return Robolectric.buildActivity(VodDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Clicks play once the detail has its videos, and follows the screen it starts. */
    static <T extends Activity> ActivityController<T> play(VodDetailActivity detail, Class<T> next) {
        // One-slot array so the lambda can hand the started Intent out.
        Intent[] started = new Intent[1];
        assertTrue(AppRunner.idleUntil(() -> {
            // Clicked on every poll: before the detail's videos arrive a click starts nothing, so
            // it is retried until one does.
            detail.findViewById(R.id.ivPlayVideo).performClick();
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        }));
        // Fails when play leads somewhere other than next, for example the seasons screen instead
        // of the player.
        assertEquals(next.getName(), started[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(next, started[0]).setup();
        // Registered so that destroyOpened ends it after the test.
        opened.add(controller);
        return controller;
    }

    /**
     * Shared by every test in the class. play fills it, and so do tests that build a controller
     * themselves; it is emptied after each test.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The p2p stand-in, started as the home screen's startPpshell would: that skips the start while
     * the kernel still lists sockets of an earlier run on the engine's port.
     */
    @Before
    public void startP2pEngine() {
        ForceTvEngine.start(ForceTV.port, 0, new byte[0]);
    }

    /** Ends the screens a test opened: a player left alive would take the next test's events. */
    @After
    public void destroyOpened() {
        for (ActivityController<?> controller : opened) {
            try {
                // pause and stop have their own try, so a screen that has already stopped or
                // finished is still destroyed.
                controller.pause().stop();
            } catch (RuntimeException e) {
                // already stopped
            }
            try {
                controller.destroy();
            } catch (RuntimeException e) {
                // already ended
            }
        }
        // Cleared so the next test does not end these controllers again.
        opened.clear();
    }

    static Object field(Object of, String name) throws Exception {
        // Looks only at fields declared by the object's own class; a field inherited from a
        // superclass raises NoSuchFieldException.
        Field field = of.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    @Test
    public void aFilmFromItsDetailPlaysOverP2pToItsEndAndIsRemembered() throws Exception {
        NewHomeActivity home = AppRunner.launchHome();
        VodPlayerActivity player = play(openDetail(home, "Night Signal"), VodPlayerActivity.class).get();
        // A film arrives with a one-video series_season list.
        assertEquals(1, player.getIntent().getParcelableArrayListExtra("series_season").size());

        // Up to 20000 ms for the film to play through and the player to finish itself.
        assertTrue(AppRunner.idleUntil(player::isFinishing, 20000));
        DramaHistory watched = HistoryManager.getInstance().getHistory(1002);
        // Once played to its end, the history for did 1002 holds videotype 1 and seek 0.
        assertEquals(1, watched.getVideotype());
        assertEquals(0, watched.getSeek());
    }

    @Test
    public void aSeasonPlaysOnFromTheEpisodeChosenToItsLast() throws Exception {
        AppRunner.launchHome();
        VideoApi api = MyApplication.getInstance().getVideoApi();
        // Fetched with the same api the app uses; only season 2's videos are kept as the list
        // passed to the player.
        DramaInfo ledger = api.getVodDramaList(2, 0, 20, 1, "The Ledger").getData().getDrama_list().get(0);
        ArrayList<VideoInfo> season2 = new ArrayList<>();
        for (VideoInfo video : api.getVodDramaRecmdList(2, ledger.getDid()).getData().getDrama_info()) {
            if (video.getSeason() == 2) {
                season2.add(video);
            }
        }
        // as the seasons screen starts it: the episode (p2p) and its season
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivity.class);
        intent.putExtra("dramaInfo", ledger);
        // Starts at season 2's first episode.
        intent.putExtra("videoInfo", season2.get(0));
        intent.putParcelableArrayListExtra("series_season", season2);
        ActivityController<VodPlayerActivity> controller = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup();
        opened.add(controller);
        VodPlayerActivity player = controller.get();
        TextView episode = player.findViewById(R.id.text_num_of_episodes);

        assertTrue(AppRunner.idleUntil(player::isFinishing, 20000));
        // After finishing, the label reads season 2, episode 2: the player went on past the chosen
        // episode to the season's last.
        assertEquals("2 - 2", episode.getText().toString());
    }

    @Test
    public void anHttpFilmResumesFromItsHistoryTakesTheMenuAndStartsAgainAfterAPause() throws Exception {
        NewHomeActivity home = AppRunner.launchHome();
        // Harbour Run left 2 s into its one video, as the player saves it
        DramaHistory left = new DramaHistory();
        left.setDramaid(1001);
        left.setSeason(1);
        left.setNum(1);
        // Seek is in seconds: 2 here becomes a starting position of at least 2000 ms in the
        // player.
        left.setSeek(2);
        HistoryManager.getInstance().save(left);
        ActivityController<VodPlayerActivity> controller = play(openDetail(home, "Harbour Run"), VodPlayerActivity.class);
        VodPlayerActivity player = controller.get();
        SimpleExoPlayer exo = (SimpleExoPlayer) field(player, "player");
        assertTrue(exo.getCurrentPosition() >= 2000);

        PopupWindow menu = menu(player);
        // Picks the 0.5x row of the menu; click climbs from the label to the row that takes
        // clicks.
        click(withText(menu.getContentView(), "0.5x"));
        assertEquals(0.5f, exo.getPlaybackParameters().speed, 0f);

        controller.pause();
        // Pausing releases the player and clears the field; resume makes a new one asynchronously,
        // hence the poll.
        assertNull(field(player, "player"));
        controller.resume();
        assertTrue(AppRunner.idleUntil(() -> {
            try {
                return field(player, "player") != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        // The recreated player still plays the film to its end.
        assertTrue(AppRunner.idleUntil(player::isFinishing, 20000));
    }

    @Test
    public void aProblemReportFromTheMenuIsSentOnceThenRefusedWhileItCoolsDown() throws Exception {
        NewHomeActivity home = AppRunner.launchHome();
        VodPlayerActivity player = play(openDetail(home, "Harbour Run"), VodPlayerActivity.class).get();
        // Baseline, so the feedback checks do not depend on reports from earlier tests.
        int sent = HostServer.feedback.size();
        report(player);
        assertTrue(AppRunner.idleUntil(() -> HostServer.feedback.size() == sent + 1));
        // The confirmation names the drama as name(did) before the message.
        assertEquals("Harbour Run(1001)," + player.getString(R.string.error_reported_message), toast());

        report(player);
        // A second report made straight away is refused with exception_frequent.
        assertEquals(player.getString(R.string.exception_frequent), toast());
        // Lets 500 ms pass so that a late second send would show in the count; it stays at one.
        AppRunner.idleUntil(() -> false, 500);
        assertEquals(sent + 1, HostServer.feedback.size());
    }

    @Test
    public void aRecordingWhoseSoundCarriesNoLanguagePlaysToItsEnd() throws Exception {
        AppRunner.launchHome();
        // as catch-up starts it: a single film of the recording
        VideoInfo recording = new VideoInfo();
        // HostServer.start returns the base the media are served from.
        recording.setP2purl(HostServer.start() + "/media/recording.wav");
        recording.setVideoname("Evening News");
        DramaInfo film = new DramaInfo();
        film.setDname("Evening News");
        film.setMtype(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivity.class);
        intent.putExtra("videoInfo", recording);
        intent.putExtra("dramaInfo", film);
        // No series_season extra: a single video with its DramaInfo.
        ActivityController<VodPlayerActivity> controller = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup();
        opened.add(controller);

        assertTrue(AppRunner.idleUntil(controller.get()::isFinishing, 20000));
    }

    @Test
    public void keysWaitForAReleasedPlayerAndANewTitleReplacesThePlayingOne() throws Exception {
        NewHomeActivity home = AppRunner.launchHome();
        ActivityController<VodPlayerActivity> controller = play(openDetail(home, "Harbour Run"), VodPlayerActivity.class);
        VodPlayerActivity player = controller.get();
        // Paused first, so the player is released before any key arrives.
        controller.pause();
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        for (int i = 0; i < 3; i++) {
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        // No menu was built while there was no player to act on.
        assertNull(field(player, "trackMenu"));

        VideoApi api = MyApplication.getInstance().getVideoApi();
        DramaInfo crowns = api.getVodDramaList(0, 0, 20, 1, "Paper Crowns").getData().getDrama_list().get(0);
        ArrayList<VideoInfo> videos = new ArrayList<>(api.getVodDramaRecmdList(1, crowns.getDid()).getData().getDrama_info());
        Intent next = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivity.class);
        next.putExtra("dramaInfo", crowns);
        next.putExtra("videoInfo", videos.get(0));
        next.putParcelableArrayListExtra("series_season", videos);
        // newIntent hands the running screen a different title; the poll waits until the player's
        // current item is that title's video.
        controller.newIntent(next).resume();
        assertTrue(AppRunner.idleUntil(() -> {
            try {
                SimpleExoPlayer exo = (SimpleExoPlayer) field(player, "player");
                return exo != null && exo.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/vod/100301.mp4");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));

        // closing ends its ForceTV thread
        Thread worker = ((Handler) field(player, "forceTvHandler")).getLooper().getThread();
        controller.pause().stop().destroy();
        // Waits up to 1 s for the thread to end.
        worker.join(1000);
        assertFalse(worker.isAlive());
    }

    /** DOWN to the menu, its report entry, the first problem of the dialog. */
    static void report(VodPlayerActivity player) throws Exception {
        click(withText(menu(player).getContentView(), player.getString(R.string.dialog_feedback_title)));
        // The feedback dialog lists its problems in episode_grid.
        GridView problems = ShadowDialog.getLatestDialog().findViewById(R.id.episode_grid);
        // Lets the grid lay out its children, since getChildAt(0) is read next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        problems.performItemClick(problems.getChildAt(0), 0, 0);
    }

    /** Presses DOWN until the track menu shows (the first press may show the controls) and returns it, laid out. */
    static PopupWindow menu(VodPlayerActivity player) throws Exception {
        // At most three DOWN presses, each a down and an up event, stopping as soon as trackMenu
        // exists and is showing.
        for (int i = 0; i < 3 && !(field(player, "trackMenu") != null && ((PopupWindow) field(player, "trackMenu")).isShowing()); i++) {
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        PopupWindow menu = (PopupWindow) field(player, "trackMenu");
        // Fails when three presses did not open the menu.
        assertTrue(menu.isShowing());
        // its rows are laid out at the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return menu;
    }

    static String toast() {
        // The toast uses a custom view, whose title TextView holds the message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title)).getText().toString();
    }

    /** Clicks the view, or the nearest holder of it that takes clicks. */
    static void click(View view) {
        // Walks up the parent chain; precondition: the view or one of its ancestors has a click
        // listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View withText(View view, String text) {
        // contentEquals compares the characters, so a styled CharSequence still matches plain
        // text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first in child order; returns the first match, or null when there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
