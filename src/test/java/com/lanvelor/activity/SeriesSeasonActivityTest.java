package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.data.HistoryManager;

/** J17: a series' seasons as rows; an episode plays and goes into the history. */
@RunWith(RobolectricTestRunner.class)
public class SeriesSeasonActivityTest {

    @Test
    public void aSeriesShowsARowPerSeasonAndAnEpisodePlaysAndIsRemembered() {
        NewHomeActivity home = AppRunner.launchHome();
        VodDetailActivity detail = VodDetailActivityTest.openDetail(home, 3, 0);
        detail.findViewById(R.id.ivPlayVideo).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SeriesSeasonActivity.class.getName(), intent.getComponent().getClassName());
        SeriesSeasonActivity seasons = Robolectric.buildActivity(SeriesSeasonActivity.class, intent).setup().get();

        // The Ledger: season 1 with episodes 1 and 2, season 2 with episodes 1 and 2.
        VerticalGridView rows = seasons.findViewById(R.id.gv_episode);
        assertEquals(2, rows.getAdapter().getItemCount());
        AppRunner.idleUntil(() -> episodes(rows).size() == 4);
        episodes(rows).get(1).performClick();

        Intent play = shadowOf(seasons).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, ((DramaInfo) play.getParcelableExtra("dramaInfo")).getMtype());
        VideoInfo video = play.getParcelableExtra("videoInfo");
        assertEquals(1, video.getSeason());
        assertEquals(2, video.getEpisode());
        assertTrue(AppRunner.idleUntil(() -> HistoryManager.getInstance().getHistory(2001) != null));
        DramaHistory history = HistoryManager.getInstance().getHistory(2001);
        assertEquals(1, history.getSeason());
        assertEquals(2, history.getNum());
    }

    /** The episode buttons in the order shown, row by row. */
    static List<View> episodes(View view) {
        List<View> found = new ArrayList<>();
        if (view.getId() == R.id.episode) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(episodes(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
