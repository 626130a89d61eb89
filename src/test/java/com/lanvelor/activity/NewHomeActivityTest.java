package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;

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

import java.io.FileReader;

import stubs.atk.Backend;

/** J3/J4: from the launch, the home screen's lists hold what the catalogue holds. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {

    @Test
    public void launchSignsInAndFillsTheLiveListAndTheVodRows() throws Exception {
        JsonObject catalogue = JsonParser.parseReader(new FileReader("stubs/catalogue.json")).getAsJsonObject();
        NewHomeActivity home = AppRunner.launchHome();

        RecyclerView channels = home.findViewById(R.id.home_channel_list_recycle_view);
        assertEquals(catalogue.getAsJsonObject("live").getAsJsonArray("channels").size(),
                channels.getAdapter().getItemCount());

        ViewPager pages = home.findViewById(R.id.main_viewPager);
        int[] types = {10, 1, 2, 4};
        for (int tab = 1; tab <= 4; tab++) {
            home.setCurrentTab(tab);
            AppRunner.idleUntil(() -> false, 200);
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
            assertEquals(Backend.mediaBase + "/img/" + poster.getDid() + ".png", poster.getImage());
            assertEquals(tab, pages.getCurrentItem());
        }
    }
}
