package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.adapter.NewDramaInfoAdapter;
import com.lanvelor.model.DramaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        CategoryActivity grid = openGrid(home, 1);
        RecyclerView dramas = grid.findViewById(R.id.drama_recyclerview);

        // The Comedy row's "more" tile opens Comedy.
        assertEquals(List.of(1003), dids(dramas));
        assertEquals("1", ((TextView) grid.findViewById(R.id.tv_page_index)).getText().toString());

        ListView cates = grid.findViewById(R.id.cate_list);
        cates.performItemClick(null, 0, 0);
        AppRunner.idleUntil(() -> dids(dramas).size() == 3);
        assertEquals(List.of(1001, 1002, 1005), dids(dramas));

        // Filter: region Europe among the films.
        grid.findViewById(R.id.filter).performClick();
        AppRunner.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        FilterPopup popup = (FilterPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView regions = (ListView) ((LinearLayout) popup.getContentView()).getChildAt(1);
        regions.performItemClick(null, 1, 1);
        AppRunner.idleUntil(() -> dids(dramas).equals(List.of(1001, 1003, 1005)));
        assertEquals(List.of(1001, 1003, 1005), dids(dramas));
        assertEquals("3", ((TextView) grid.findViewById(R.id.tv_page_index)).getText().toString());

        grid.findViewById(R.id.search_layout).performClick();
        Intent search = shadowOf(grid).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("videoType", -1));

        AppRunner.idleUntil(() -> dramas.findViewHolderForAdapterPosition(1) != null);
        dramas.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1003, ((DramaInfo) detail.getParcelableExtra("dramaInfo")).getDid());
    }

    /** Clicks the "more" tile of a row on the shown VOD tab and opens the grid it starts. */
    static CategoryActivity openGrid(NewHomeActivity home, int row) {
        RecyclerView rows = app.tv.VodCategoryFragmentTest.page(home, 2).findViewById(R.id.rv_category);
        AppRunner.idleUntil(() -> rows.findViewHolderForAdapterPosition(row) != null);
        RecyclerView dramas = app.tv.VodCategoryFragmentTest.row(rows, row);
        int more = dramas.getAdapter().getItemCount() - 1;
        dramas.scrollToPosition(more);
        AppRunner.idleUntil(() -> dramas.findViewHolderForAdapterPosition(more) != null);
        dramas.findViewHolderForAdapterPosition(more).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        CategoryActivity grid = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        RecyclerView list = grid.findViewById(R.id.drama_recyclerview);
        AppRunner.idleUntil(() -> !dids(list).isEmpty());
        return grid;
    }

    static List<Integer> dids(RecyclerView dramas) {
        List<Integer> dids = new ArrayList<>();
        for (DramaInfo drama : ((NewDramaInfoAdapter) dramas.getAdapter()).getData()) {
            dids.add(drama.getDid());
        }
        return dids;
    }
}
