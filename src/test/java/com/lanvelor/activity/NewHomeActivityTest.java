/*
 * Launches the home screen one lifecycle step at a time and reads the catalogue stub file for the
 * expected counts. It checks that the Live TV tab has focus, that RIGHT moves it, and that the
 * channel list has the right size. For tabs 1 to 4 it checks how many category rows match that
 * tab's type. The pager's adapter is awaited after create() and before the later lifecycle steps,
 * so the catalogue arrives before the window is shown.
 */
package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.DramaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileReader;

import stubs.atk.Backend;

/** J3/J4: from the launch, the Live TV tab has the focus and the home screen's lists hold what the catalogue holds. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {

    @Test
    public void launchSignsInAndFillsTheLiveListAndTheVodRows() throws Exception {
        // Expected counts come from the catalogue stub file rather than fixed numbers, so they
        // follow any change to it.
        JsonObject catalogue = JsonParser.parseReader(new FileReader("stubs/catalogue.json")).getAsJsonObject();
        // The catalogue in before the window is shown, as on a fast host.
        ActivityController<NewHomeActivity> launch = AppRunner.buildHome().create();
        NewHomeActivity home = launch.get();
        ViewPager pages = home.findViewById(R.id.main_viewPager);
        assertTrue(AppRunner.idleUntil(() -> pages.getAdapter() != null));
        // Only now does the rest of the lifecycle run, up to window focus, which the first tab's
        // focus is checked after.
        launch.start().postCreate(null).resume().visible().windowFocusChanged(true);
        // The condition never holds, so this call only lets queued work run until its limit.
        AppRunner.idleUntil(() -> false, 200);
        // the Live TV tab has the focus, and RIGHT walks the tabs
        assertTrue(home.findViewById(R.id.liveView).isFocused());
        AppRunner.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(home.findViewById(R.id.recommendTabView).isFocused());

        RecyclerView channels = home.findViewById(R.id.home_channel_list_recycle_view);
        assertEquals(catalogue.getAsJsonObject("live").getAsJsonArray("channels").size(),
                channels.getAdapter().getItemCount());

        // types[tab - 1] is the category type a tab shows: tab 1 shows 10, tab 2 shows 1, tab 3
        // shows 2, tab 4 shows 4.
        int[] types = {10, 1, 2, 4};
        for (int tab = 1; tab <= 4; tab++) {
            home.setCurrentTab(tab);
            AppRunner.idleUntil(() -> false, 200);
            // Each tab's fragment view holds its own list of category rows.
            RecyclerView rows = ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab).getView()
                    .findViewById(R.id.rv_category);
            int expected = 0;
            for (JsonElement category : catalogue.getAsJsonObject("vod").getAsJsonArray("categories")) {
                if (category.getAsJsonObject().get("mtype").getAsInt() == types[tab - 1]) {
                    expected++;
                }
            }
            assertEquals("rows of type " + types[tab - 1], expected, rows.getAdapter().getItemCount());
            // a poster's image is its name behind the type's prefix, once
            DramaInfo poster = MyApplication.getInstance().getVodCategories(types[tab - 1]).get(0).getDrama_list().get(0);
            // The image is the media base, then /img/, the did and .png, with the prefix applied
            // only once.
            assertEquals(Backend.mediaBase + "/img/" + poster.getDid() + ".png", poster.getImage());
            assertEquals(tab, pages.getCurrentItem());
        }
    }
}
