/*
 * Tests the detail screen, opened either from a home-screen poster or straight from an Intent
 * holding a DramaInfo built by drama. The state involved lives in app-wide singletons that the
 * tests touch directly: FavoriteRepository, HistoryManager, the Backend catalogue read by views,
 * and MyApplication's videoApi, which the third test swaps for an overriding subclass. Results
 * arrive asynchronously, so each check waits on AppRunner.idleUntil for a visible sign such as a
 * filled idCategory or a toast. openDetail and text are also called from the seasons screen's
 * test.
 */
package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.application.MyApplication;
import com.lanvelor.jni.ApiErrorMessages;
import com.lanvelor.jni.VideoApi;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.TimeReport;
import com.lanvelor.model.VideoInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.core.data.FavoriteRepository;
import app.core.data.HistoryManager;
import app.tv.VodCategoryFragmentTest;
import stubs.atk.Backend;

/** J16: a film's detail: recommendations, favourite, rating, play and the view report. */
@RunWith(RobolectricTestRunner.class)
public class VodDetailActivityTest {

    @Test
    public void aFilmShowsItsDetailTogglesTheFavouriteRatesPlaysAndReportsAView() throws Exception {
        NewHomeActivity home = AppRunner.launchHome();
        // Tab 2, first poster opens did 1001, the id the favourite and history checks use.
        VodDetailActivity detail = openDetail(home, 2, 0);
        assertEquals("A courier races the tide.", text(detail, R.id.idVideoDesc));
        // Stars 0,1,3,4: twice the mean vote.
        assertEquals("6.8", text(detail, R.id.score));
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.tv_recommend_list)).getAdapter().getItemCount());

        // Each click flips the favourite, so two clicks leave the repository as it was.
        detail.findViewById(R.id.ivFavorites).performClick();
        assertNotNull(FavoriteRepository.getInstance().find(1001));
        detail.findViewById(R.id.ivFavorites).performClick();
        assertNull(FavoriteRepository.getInstance().find(1001));

        detail.findViewById(R.id.rating_4).performClick();
        // The rating is sent asynchronously; the score changing from 6.8 to 6.9 marks its answer.
        AppRunner.idleUntil(() -> text(detail, R.id.score).equals("6.9"));
        assertEquals("6.9", text(detail, R.id.score));
        assertEquals("5(56%)", text(detail, R.id.idStarName4));

        detail.findViewById(R.id.ivPlayVideo).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, ((DramaInfo) play.getParcelableExtra("dramaInfo")).getMtype());
        // The play Intent carries the film's URL, built on the backend's mediaBase.
        assertEquals(Backend.mediaBase + "/vod/100101.mp4", ((VideoInfo) play.getParcelableExtra("videoInfo")).getP2purl());
        assertTrue(AppRunner.idleUntil(() -> HistoryManager.getInstance().getHistory(1001) != null));

        // The player posts TimeReport once it has played for the time it waits.
        int views = views(1001);
        EventBus.getDefault().post(new TimeReport());
        assertTrue(AppRunner.idleUntil(() -> views(1001) == views + 1));
    }

    @Test
    public void withoutVotesTheScoreHidesAndAnUnknownOrMissingDramaShowsNothingToPlay() {
        NewHomeActivity home = AppRunner.launchHome();
        VodDetailActivity noVotes = Robolectric.buildActivity(VodDetailActivity.class,
                new Intent().putExtra("dramaInfo", drama(1004))).setup().get();
        // A filled idCategory marks the detail's answer as applied, so the visibility checks read
        // the final state.
        AppRunner.idleUntil(() -> !text(noVotes, R.id.idCategory).isEmpty());
        assertEquals(View.GONE, noVotes.findViewById(R.id.vod_stars).getVisibility());
        assertEquals(View.INVISIBLE, noVotes.findViewById(R.id.score).getVisibility());
        assertEquals("0", text(noVotes, R.id.idStarName4));

        // The server knows no drama 9999: its code reaches the home screen as a message.
        VodDetailActivity unknown = Robolectric.buildActivity(VodDetailActivity.class,
                new Intent().putExtra("dramaInfo", drama(9999))).setup().get();
        // The message for code 301 is resolved with home as the context; the wait compares it with
        // the latest toast.
        String notFound = ApiErrorMessages.getErrorMessage(home, 301);
        assertTrue(AppRunner.idleUntil(() -> notFound.equals(ShadowToast.getTextOfLatestToast())));
        while (shadowOf(unknown).getNextStartedActivity() != null) {
            // the permission request BaseActivity makes at its start
        }
        // With no drama loaded there is nothing to play, so the click starts no activity.
        unknown.findViewById(R.id.ivPlayVideo).performClick();
        assertNull(shadowOf(unknown).getNextStartedActivity());

        // An Intent without dramaInfo makes the detail finish during setup.
        assertTrue(Robolectric.buildActivity(VodDetailActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void aFailedRatingIsTriedAgainOffTheMainThreadAndNoAnswerIsShownOrReportedAgain() {
        AppRunner.launchHome();
        // One-element arrays let the anonymous VideoApi and the lambdas change state that the test
        // body reads.
        boolean[] answers = {true};
        List<Boolean> ratingsOnMain = new ArrayList<>();
        int[] viewReports = {0};
        // Replaces the app-wide VideoApi by reflection; every later call from any screen goes
        // through these overrides for the rest of the test.
        ReflectionHelpers.setField(MyApplication.getInstance(), "videoApi", new VideoApi() {
            @Override
            public String get_vod_drama_recmd_list(String request) {
                return answers[0] ? super.get_vod_drama_recmd_list(request) : null;
            }

            @Override
            public String set_vod_drama_rating(String request) {
                // Records, for each rating call, whether it ran on the main looper.
                ratingsOnMain.add(Looper.getMainLooper().isCurrentThread());
                return answers[0] ? super.set_vod_drama_rating(request) : null;
            }

            @Override
            public String set_vod_drama_view(String request) {
                viewReports[0]++;
                return null;
            }
        });
        // The server knows no drama 9999, so its rating fails each of three times.
        VodDetailActivity unknown = Robolectric.buildActivity(VodDetailActivity.class,
                new Intent().putExtra("dramaInfo", drama(9999))).setup().get();
        unknown.findViewById(R.id.rating_4).performClick();
        // Three recorded calls: the failing rating is sent three times, each off the main thread.
        AppRunner.idleUntil(() -> ratingsOnMain.size() == 3);
        assertEquals(List.of(false, false, false), ratingsOnMain);

        // No answer at all: to the detail, to a rating, to the view report.
        answers[0] = false;
        VodDetailActivity detail = Robolectric.buildActivity(VodDetailActivity.class,
                new Intent().putExtra("dramaInfo", drama(1001))).setup().get();
        String noAnswer = detail.getString(R.string.hint_null_response);
        assertTrue(AppRunner.idleUntil(() -> noAnswer.equals(ShadowToast.getTextOfLatestToast())));
        // Cleared so that the next wait needs a new toast instead of matching the one already
        // shown.
        ShadowToast.reset();
        detail.findViewById(R.id.rating_4).performClick();
        assertTrue(AppRunner.idleUntil(() -> noAnswer.equals(ShadowToast.getTextOfLatestToast())));
        // Called directly instead of posted, so only this detail receives it.
        detail.onEventMainThread(new TimeReport());
        // The condition never holds; this only lets 500 ms of queued work run before counting.
        AppRunner.idleUntil(() -> false, 500);
        // The count spans every view report since the swap, from both screens.
        assertEquals(4, viewReports[0]);
    }

    static DramaInfo drama(int did) {
        DramaInfo drama = new DramaInfo();
        drama.setDid(did);
        // mtype 1, the value the film played from the home tab carries in its play Intent.
        drama.setMtype(1);
        return drama;
    }

    /** Clicks a poster of the first row of a VOD tab and opens the detail it starts. */
    static VodDetailActivity openDetail(NewHomeActivity home, int tab, int poster) {
        // Precondition: home has been launched and tab is a VOD tab; the tab must be selected
        // before its rows exist.
        home.setCurrentTab(tab);
        RecyclerView rows = VodCategoryFragmentTest.page(home, tab).findViewById(R.id.rv_category);
        // Waits until row 0 has a bound holder, since the rows load asynchronously.
        AppRunner.idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        VodCategoryFragmentTest.row(rows, 0).findViewHolderForAdapterPosition(poster).itemView.performClick();
        // The poster click starts the detail through home; that Intent is replayed into a real
        // detail activity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        VodDetailActivity detail = Robolectric.buildActivity(VodDetailActivity.class, intent).setup().get();
        // Returns only after the detail's data has filled idCategory.
        AppRunner.idleUntil(() -> !text(detail, R.id.idCategory).isEmpty());
        return detail;
    }

    static String text(android.app.Activity activity, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The views the catalogue stand-in has counted for a drama. */
    static int views(int did) {
        try {
            // The catalogue field is private and static, so it is opened by reflection and read
            // with a null receiver.
            Field catalogue = Backend.class.getDeclaredField("catalogue");
            catalogue.setAccessible(true);
            // Walks vod.dramas for a matching did and returns that drama's views counter.
            for (JsonElement drama : ((JsonObject) catalogue.get(null)).getAsJsonObject("vod").getAsJsonArray("dramas")) {
                if (drama.getAsJsonObject().get("did").getAsInt() == did) {
                    return drama.getAsJsonObject().get("views").getAsInt();
                }
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field makes the calling test fail with an unchecked exception.
            throw new IllegalStateException(e);
        }
        // -1 when no drama has that did.
        return -1;
    }
}
