/*
 * Checks the seasons screen two ways: from a series' detail reached through the home screen, and
 * from a hand-built Intent that carries a DramaInfo and an unsorted VideoInfo list under
 * "series_season". The first test follows an episode into the player Intent and the history store.
 * It then cycles the screen's lifecycle to check that the rows are rebuilt once and carry the
 * played mark. The second test checks the sort order and that a video without a URL is refused.
 * Both read the screen through episodes and played, which walk the live view tree, so every count
 * first waits on AppRunner.idleUntil until the rows have bound their buttons.
 */
package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.core.data.HistoryManager;

/** J17: a series' seasons as rows; an episode plays and goes into the history. */
@RunWith(RobolectricTestRunner.class)
public class SeriesSeasonActivityTest {

    @Test
    public void aSeriesShowsARowPerSeasonAndAnEpisodePlaysAndIsRemembered() {
        NewHomeActivity home = AppRunner.launchHome();
        // Tab 3, first poster: the series whose history is looked up under did 2001 below.
        VodDetailActivity detail = VodDetailActivityTest.openDetail(home, 3, 0);
        detail.findViewById(R.id.ivPlayVideo).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SeriesSeasonActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SeriesSeasonActivity> controller = Robolectric.buildActivity(SeriesSeasonActivity.class, intent).setup();
        SeriesSeasonActivity seasons = controller.get();

        // The Ledger: season 1 with episodes 1 and 2, season 2 with episodes 1 and 2.
        VerticalGridView rows = seasons.findViewById(R.id.gv_episode);
        // One adapter item per season; the episode buttons inside each row bind later, hence the
        // wait for all four.
        assertEquals(2, rows.getAdapter().getItemCount());
        AppRunner.idleUntil(() -> episodes(rows).size() == 4);
        // Index 1 is season 1, episode 2, because episodes lists row by row: season 1's two
        // buttons, then season 2's.
        episodes(rows).get(1).performClick();

        Intent play = shadowOf(seasons).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, ((DramaInfo) play.getParcelableExtra("dramaInfo")).getMtype());
        VideoInfo video = play.getParcelableExtra("videoInfo");
        assertEquals(1, video.getSeason());
        assertEquals(2, video.getEpisode());
        // The history is written asynchronously, so it is polled; idleUntil's result is asserted
        // so a timeout fails here instead of as a null below.
        assertTrue(AppRunner.idleUntil(() -> HistoryManager.getInstance().getHistory(2001) != null));
        DramaHistory history = HistoryManager.getInstance().getHistory(2001);
        assertEquals(1, history.getSeason());
        assertEquals(2, history.getNum());

        // Back from the player the rows are built again, once, and mark the episode played.
        controller.pause().stop().restart().start().resume();
        // Still 2, not 4: a rebuild that appended to the old rows would double the count.
        assertEquals(2, rows.getAdapter().getItemCount());
        AppRunner.idleUntil(() -> episodes(rows).size() == 4 && played(episodes(rows).get(1)));
        assertEquals(4, episodes(rows).size());
        assertTrue(played(episodes(rows).get(1)));
        assertFalse(played(episodes(rows).get(0)));
        // season 2 has an episode 2 too: not the one played
        assertFalse(played(episodes(rows).get(3)));
    }

    /**
     * True only for VISIBLE; GONE and INVISIBLE both count as not played.
     */
    static boolean played(View episode) {
        return episode.findViewById(R.id.isplay).getVisibility() == View.VISIBLE;
    }

    @Test
    public void seasonsAndEpisodesAreSortedAndAVideoWithoutUrlDoesNotPlay() {
        DramaInfo drama = new DramaInfo();
        drama.setDid(2099);
        drama.setMtype(2);
        ArrayList<VideoInfo> videos = new ArrayList<>();
        // Pairs are (season, episode) and arrive as 2-2, 1-2, 2-1, 1-1. Only 1-1 gets an empty
        // p2purl, and after sorting it is the first button.
        for (int[] se : new int[][]{{2, 2}, {1, 2}, {2, 1}, {1, 1}}) {
            VideoInfo video = new VideoInfo();
            video.setSeason(se[0]);
            video.setEpisode(se[1]);
            video.setP2purl(se[0] == 1 && se[1] == 1 ? "" : "http://127.0.0.1/v.mp4");
            videos.add(video);
        }
        Intent intent = new Intent().putExtra("dramaInfo", drama).putParcelableArrayListExtra("series_season", videos);
        ActivityController<SeriesSeasonActivity> controller = Robolectric.buildActivity(SeriesSeasonActivity.class, intent).setup();
        VerticalGridView rows = controller.get().findViewById(R.id.gv_episode);
        assertEquals(2, rows.getAdapter().getItemCount());
        AppRunner.idleUntil(() -> episodes(rows).size() == 4);
        List<String> numbers = new ArrayList<>();
        for (View episode : episodes(rows)) {
            numbers.add(((TextView) episode.findViewById(R.id.episode_text)).getText().toString());
        }
        // Season 1's 01, 02, then season 2's 01, 02: both the seasons and the episodes within a
        // season come out ordered.
        assertEquals(List.of("01", "02", "01", "02"), numbers);

        // Drains every queued start, so the null checked after the click can only come from that
        // click.
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // the permission request BaseActivity makes at its start
        }
        episodes(rows).get(0).performClick();
        // Clicking 1-1, the empty-URL video, starts nothing and shows the episode_no_url toast
        // instead.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(controller.get().getString(R.string.episode_no_url), ShadowToast.getTextOfLatestToast());
    }

    /** The episode buttons in the order shown, row by row. */
    static List<View> episodes(View view) {
        // Depth-first in child order. A matching view is taken whole and its children are not
        // searched, and only buttons already attached to the tree can be found.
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
