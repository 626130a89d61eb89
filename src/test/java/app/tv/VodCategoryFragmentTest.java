/*
 * Checks the VOD tabs of home on a landscape TV-sized configuration, where each tab's page lists
 * rows and each row is a horizontal list of posters, some ending with a "more" tile. The first
 * test moves focus with D-pad keys and reads the intents started by clicks on a poster and a
 * "more" tile. The second checks that rows follow seq once, even after tab switches, that the
 * top-picks row has no "more" tile, that BACK reaches the tab, and that a recreated view fills
 * again. The page and row helpers reach these views through the pager's fragments.
 */
package app.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.activity.CategoryActivity;
import com.lanvelor.activity.NewHomeActivity;
import com.lanvelor.activity.VodDetailActivity;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.VodCateInfo;
import com.lanvelor.model.DramaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J14: the rows of a VOD tab open a detail or the category grid; LEFT at the edge goes to the tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class VodCategoryFragmentTest {

    @Test
    public void postersOpenTheDetailTheMoreTileTheGridAndLeftGoesToTheTab() {
        NewHomeActivity home = AppRunner.launchHome();
        home.setCurrentTab(2);
        RecyclerView rows = page(home, 2).findViewById(R.id.rv_category);
        // Waiting for the second row to be bound makes row(rows, 0) and row(rows, 1) below
        // non-null.
        AppRunner.idleUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);

        // Films: Action (Harbour Run, Night Signal, Harbour Run 2), Comedy, Documentary.
        RecyclerView action = row(rows, 0);
        // Three posters plus the "more" tile.
        assertEquals(4, action.getAdapter().getItemCount());
        // The row spans the page; RIGHT steps poster by poster to the "more" tile, LEFT back.
        assertEquals(rows.getWidth() - rows.getPaddingLeft() - rows.getPaddingRight(),
                rows.findViewHolderForAdapterPosition(0).itemView.getWidth());
        View poster = action.findViewHolderForAdapterPosition(0).itemView;
        poster.requestFocus();
        // Three RIGHT presses from position 0 land on position 3, the "more" tile; the single LEFT
        // after it returns to position 2.
        for (int i = 0; i < 3; i++) {
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        assertTrue(action.findViewHolderForAdapterPosition(3).itemView.hasFocus());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(action.findViewHolderForAdapterPosition(2).itemView.hasFocus());
        // Focus returns to the first poster before its click; the started intent must carry did
        // 1001.
        poster.requestFocus();
        poster.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, ((DramaInfo) detail.getParcelableExtra("dramaInfo")).getDid());

        RecyclerView comedy = row(rows, 1);
        // Scrolling binds position 1 of the second row, since only bound holders are returned; its
        // click opens the grid.
        comedy.scrollToPosition(1);
        AppRunner.idleUntil(() -> comedy.findViewHolderForAdapterPosition(1) != null);
        comedy.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent grid = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), grid.getComponent().getClassName());
        // cateIndex is the row's index on the page and videoType the films kind, the same 1 passed
        // to getVodCategories in the second test.
        assertEquals(1, grid.getIntExtra("cateIndex", -1));
        assertEquals(1, grid.getIntExtra("videoType", -1));

        // performClick moves no focus, so the first Action poster still has it; LEFT from that
        // edge poster is consumed and lands on the films tab while the pager stays on page 2.
        assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(home.findViewById(R.id.filmTabView).hasFocus());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.main_viewPager)).getCurrentItem());
    }

    @Test
    public void rowsFollowSeqOnceRecommendRowsHaveNoMoreTileAndBackGoesToTheTab() {
        NewHomeActivity home = AppRunner.launchHome();
        // Categories that come out of seq order are shown in it, and showing them again neither
        // repeats the rows nor grows the cache.
        List<VodCateInfo> films = MyApplication.getInstance().getVodCategories(1);
        // Reverses the cached category list in place, putting it out of seq order before the page
        // shows it.
        Collections.reverse(films);
        // Switching away and back shows the categories a second time, which must neither repeat
        // rows nor add to the cache.
        home.setCurrentTab(2);
        home.setCurrentTab(3);
        home.setCurrentTab(2);
        RecyclerView rows = page(home, 2).findViewById(R.id.rv_category);
        AppRunner.idleUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(3, MyApplication.getInstance().getVodCategories(1).size());
        List<String> titles = new ArrayList<>();
        // Only the first two titles are read, as the wait above ensures just those holders are
        // bound.
        for (int i = 0; i < 2; i++) {
            titles.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(List.of("Action", "Comedy"), titles);

        // Top picks (type 10): its three dramas and no "more" tile; BACK there goes to its tab.
        home.setCurrentTab(1);
        RecyclerView recommend = page(home, 1).findViewById(R.id.rv_category);
        AppRunner.idleUntil(() -> recommend.findViewHolderForAdapterPosition(0) != null);
        RecyclerView top = row(recommend, 0);
        assertEquals(3, top.getAdapter().getItemCount());
        top.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        // BACK is consumed, shown by dispatchKeyEvent returning true, and focus moves to the
        // recommend tab.
        assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(home.findViewById(R.id.recommendTabView).hasFocus());

        // The films page's view made again on the same fragment shows its rows once its tab is chosen.
        Fragment page = ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.main_viewPager)).getAdapter()).getItem(2);
        // Rebuilds the films page's view on the same fragment; its rows come back only once its
        // tab is chosen again.
        home.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        home.setCurrentTab(2);
        assertEquals(3, ((RecyclerView) page(home, 2).findViewById(R.id.rv_category)).getAdapter().getItemCount());
    }

    /**
     * Returns the view of the fragment the pager's adapter gives for a tab index; getView is null
     * while that fragment has no view.
     */
    public static View page(NewHomeActivity home, int tab) {
        ViewPager pages = home.findViewById(R.id.main_viewPager);
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab).getView();
    }

    /**
     * Finds the horizontal list inside a row's item; the row must be bound, or
     * findViewHolderForAdapterPosition returns null and this throws.
     */
    public static RecyclerView row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rv_list_item);
    }
}
