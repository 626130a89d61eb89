package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.DramaInfo;

import app.core.data.HistoryManager;
import com.lanvelor.jni.VideoApi;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.util.DramaConverter;

/** J18: VOD playback, reached as the user reaches it: a detail's play, a season's episode. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerActivityTest {

    /** Opens the detail of the drama named so, as a poster does, and returns it. */
    static VodDetailActivity openDetail(Activity from, String name) {
        DramaInfo drama = MyApplication.getInstance().getVideoApi().getVodDramaList(0, 0, 20, 1, name).getData().getDrama_list().get(0);
        DramaConverter.openDetail(from, drama, "", drama.getMtype());
        return Robolectric.buildActivity(VodDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Clicks play once the detail has its videos, and follows the screen it starts. */
    static <T extends Activity> T play(VodDetailActivity detail, Class<T> next) {
        Intent[] started = new Intent[1];
        assertTrue(AppRunner.idleUntil(() -> {
            detail.findViewById(R.id.ivPlayVideo).performClick();
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        }));
        assertEquals(next.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(next, started[0]).setup().get();
    }

    static Object field(Object of, String name) throws Exception {
        Field field = of.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    @Test
    public void aFilmFromItsDetailPlaysOverP2pToItsEndAndIsRemembered() throws Exception {
        NewHomeActivity home = AppRunner.launchHome();
        VodPlayerActivity player = play(openDetail(home, "Night Signal"), VodPlayerActivity.class);
        assertEquals(1, player.getIntent().getParcelableArrayListExtra("series_season").size());

        assertTrue(AppRunner.idleUntil(player::isFinishing, 20000));
        DramaHistory watched = HistoryManager.getInstance().getHistory(1002);
        assertEquals(1, watched.getVideotype());
        assertEquals(0, watched.getSeek());
    }

    @Test
    public void aSeasonPlaysOnFromTheEpisodeChosenToItsLast() throws Exception {
        AppRunner.launchHome();
        VideoApi api = MyApplication.getInstance().getVideoApi();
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
        intent.putExtra("videoInfo", season2.get(0));
        intent.putParcelableArrayListExtra("series_season", season2);
        VodPlayerActivity player = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup().get();
        TextView episode = player.findViewById(R.id.text_num_of_episodes);

        assertTrue(AppRunner.idleUntil(player::isFinishing, 20000));
        assertEquals("2 - 2", episode.getText().toString());
    }
}
