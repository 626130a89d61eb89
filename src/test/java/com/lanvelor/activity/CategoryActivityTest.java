/*
 * Drives CategoryActivity, the grid of one VOD type, which openGrid reaches through the "more"
 * tile at the end of a row on the home screen's third tab. Most checks compare the grid adapter's
 * data as lists of drama ids in adapter order, after idling until they match, so a failing
 * assertEquals shows the actual list. The first test covers a category switch, the region filter,
 * the search button and a poster click. The second covers a rating made on a detail screen flowing
 * back into the grid, and filter choices that empty it. The third replaces the application's
 * videoApi so the drama list returns null and expects the toast for error 302.
 */
package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.adapter.NewDramaInfoAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.jni.ApiErrorMessages;
import com.lanvelor.jni.VideoApi;
import com.lanvelor.model.DramaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.widget.FilterPopup;

/** J15: the grid of a VOD type: categories, their dramas, the filter, search and a poster. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void theGridOpensOnTheRowsCategoryFiltersSearchesAndOpensADetail() {
        NewHomeActivity home = AppRunner.launchHome();
        home.setCurrentTab(2);
        // Row 1 on the VOD tab gives the Comedy grid, whose only drama is 1003.
        CategoryActivity grid = openGrid(home, 1);
        RecyclerView dramas = grid.findViewById(R.id.drama_recyclerview);

        // The Comedy row's "more" tile opens Comedy.
        assertEquals(List.of(1003), dids(dramas));
        // The page label follows the number of dramas shown: 1 here, 3 after the Europe filter,
        // and 0 when nothing matches.
        assertEquals("1", ((TextView) grid.findViewById(R.id.tv_page_index)).getText().toString());

        // Settling first lets the touch-mode reselection of the first entry happen now, so it
        // cannot undo the click below.
        settle();
        ListView cates = grid.findViewById(R.id.cate_list);
        // Position and id 2, with no item view, select the third category in the list.
        cates.performItemClick(null, 2, 2);
        settle();
        // The result of idleUntil is ignored; the next assertEquals reports the actual list if the
        // wait ran out.
        AppRunner.idleUntil(() -> dids(dramas).equals(List.of(1004)));
        assertEquals(List.of(1004), dids(dramas));

        // Filter: region Europe among the films.
        grid.findViewById(R.id.filter).performClick();
        // In the filter popup's content view, child 1 is the region list and child 2 the year
        // list; position 1 of the region list is Europe.
        ListView regions = (ListView) ((LinearLayout) filterPopup().getContentView()).getChildAt(1);
        regions.performItemClick(null, 1, 1);
        AppRunner.idleUntil(() -> dids(dramas).equals(List.of(1001, 1003, 1005)));
        assertEquals(List.of(1001, 1003, 1005), dids(dramas));
        // Three results give a label of "3".
        assertEquals("3", ((TextView) grid.findViewById(R.id.tv_page_index)).getText().toString());

        grid.findViewById(R.id.search_layout).performClick();
        Intent search = shadowOf(grid).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen receives the grid's videoType; the default of -1 would show up if the
        // extra were missing.
        assertEquals(1, search.getIntExtra("videoType", -1));

        // RecyclerView only has a view holder for a position once layout has bound it, so this
        // waits before clicking.
        AppRunner.idleUntil(() -> dramas.findViewHolderForAdapterPosition(1) != null);
        dramas.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Adapter position 1 of the list 1001, 1003, 1005 is drama 1003.
        assertEquals(1003, ((DramaInfo) detail.getParcelableExtra("dramaInfo")).getDid());
    }

    @Test
    public void ratingsUpdateTheGridAndAnEmptyOrClearedFilterEmptiesIt() {
        NewHomeActivity home = AppRunner.launchHome();
        home.setCurrentTab(2);
        // Row 0 gives the grid whose dramas are 1001, 1002 and 1005.
        CategoryActivity grid = openGrid(home, 0);
        settle();
        RecyclerView dramas = grid.findViewById(R.id.drama_recyclerview);
        assertEquals(List.of(1001, 1002, 1005), dids(dramas));

        // A vote on a detail opened from the grid shows in the grid: Night Signal's votes 1,2,1,0
        // and one more 1.
        AppRunner.idleUntil(() -> dramas.findViewHolderForAdapterPosition(1) != null);
        // Position 1 here is drama 1002, the title whose votes the comment above lists.
        dramas.findViewHolderForAdapterPosition(1).itemView.performClick();
        VodDetailActivity detail = Robolectric.buildActivity(VodDetailActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        // The vote is only cast once the detail shows its category text, so its data has arrived
        // first.
        AppRunner.idleUntil(() -> !VodDetailActivityTest.text(detail, R.id.idCategory).isEmpty());
        detail.findViewById(R.id.rating_1).performClick();
        // The value is read from the grid adapter's item, so the check is on the grid's own data
        // and not only on the detail screen.
        AppRunner.idleUntil(() -> "3.6".equals(((NewDramaInfoAdapter) dramas.getAdapter()).getItem(1).getRtval()));
        assertEquals("3.6", ((NewDramaInfoAdapter) dramas.getAdapter()).getItem(1).getRtval());

        // Asia, then Asia in 2021: nothing.
        grid.findViewById(R.id.filter).performClick();
        // Position 3 of the region list, clicked next, is Asia; position 2 of the year list is
        // 2021.
        LinearLayout lists = (LinearLayout) filterPopup().getContentView();
        ((ListView) lists.getChildAt(1)).performItemClick(null, 3, 3);
        AppRunner.idleUntil(() -> dids(dramas).equals(List.of(1004)));
        assertEquals(List.of(1004), dids(dramas));
        ((ListView) lists.getChildAt(2)).performItemClick(null, 2, 2);
        // An empty result hides the list with GONE rather than leaving an empty grid visible.
        AppRunner.idleUntil(() -> dramas.getVisibility() == View.GONE);
        assertEquals("0", ((TextView) grid.findViewById(R.id.tv_page_index)).getText().toString());

        // No filter left: the grid is emptied, not reloaded.
        ((ListView) lists.getChildAt(2)).performItemClick(null, 0, 0);
        // Position 0 of the year list clears the year, which brings back Asia's single drama 1004;
        // position 0 of the region list then clears the last filter.
        AppRunner.idleUntil(() -> dids(dramas).equals(List.of(1004)));
        ((ListView) lists.getChildAt(1)).performItemClick(null, 0, 0);
        // The expected outcome is that no reload happens, which cannot be waited for, so a fixed
        // span runs before the empty list is checked.
        AppRunner.idleUntil(() -> false, 500);
        assertEquals(List.of(), dids(dramas));
    }

    @Test
    public void aCategoryWithoutAnswerShowsItsMessage() {
        NewHomeActivity home = AppRunner.launchHome();
        // The api is swapped only after the home screen has loaded, and only get_vod_drama_list is
        // overridden, so other calls behave as before.
        ReflectionHelpers.setField(MyApplication.getInstance(), "videoApi", new VideoApi() {
            @Override
            public String get_vod_drama_list(String request) {
                return null;
            }
        });
        // The films' categories are known from the home screen; their first page gets no answer.
        Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("videoType", 1)).setup();
        // The expected message is looked up for code 302 with the home context, as the grid's
        // toast text should be.
        String noAnswer = ApiErrorMessages.getErrorMessage(home, 302);
        assertTrue(AppRunner.idleUntil(() -> noAnswer.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Clicks the "more" tile of a row on the shown VOD tab and opens the grid it starts. */
    static CategoryActivity openGrid(NewHomeActivity home, int row) {
        // The third home page holds the VOD rows in rv_category; the wait on the next line is for
        // the requested row to be bound.
        RecyclerView rows = app.tv.VodCategoryFragmentTest.page(home, 2).findViewById(R.id.rv_category);
        AppRunner.idleUntil(() -> rows.findViewHolderForAdapterPosition(row) != null);
        RecyclerView dramas = app.tv.VodCategoryFragmentTest.row(rows, row);
        // The last adapter position of a row is its "more" tile.
        int more = dramas.getAdapter().getItemCount() - 1;
        // Scrolling first makes the tile get laid out, so a view holder can exist for it.
        dramas.scrollToPosition(more);
        AppRunner.idleUntil(() -> dramas.findViewHolderForAdapterPosition(more) != null);
        dramas.findViewHolderForAdapterPosition(more).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        CategoryActivity grid = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        RecyclerView list = grid.findViewById(R.id.drama_recyclerview);
        // It returns only once the first page of dramas is in, so callers start from loaded data.
        AppRunner.idleUntil(() -> !dids(list).isEmpty());
        return grid;
    }

    /**
     * Lets the grid's delayed steps run (focus to the category list, the switch it debounces).
     * Robolectric starts a new window in touch mode, so the list there reselects its first entry
     * once focus arrives; a TV keeps the entry the grid opened on.
     */
    static void settle() {
        // Advancing the main looper clock one second runs every delayed step due within that
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static PopupWindow filterPopup() {
        // The filter click may show its popup later, and an earlier popup may still be the latest
        // one, so this waits for a showing FilterPopup.
        AppRunner.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof FilterPopup
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Ids are listed in adapter order, so comparisons check the order as well as the set.
     */
    static List<Integer> dids(RecyclerView dramas) {
        List<Integer> dids = new ArrayList<>();
        for (DramaInfo drama : ((NewDramaInfoAdapter) dramas.getAdapter()).getData()) {
            dids.add(drama.getDid());
        }
        return dids;
    }
}
