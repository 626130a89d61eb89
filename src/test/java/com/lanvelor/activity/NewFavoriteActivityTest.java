/*
 * Drives the favourites flow under Robolectric. favourite() finds a drama through the video API,
 * sets its type, opens its detail, plays it and clicks the favourite button, so each call leaves
 * that drama favourited. openFavourites() then starts the favourites screen from the home row. The
 * tests move focus across its tabs to filter the list by type, click and long-click rows, and
 * check the repository afterwards. Both tests call favourite() before openFavourites(), so the
 * screen is built after the favourites exist.
 */
package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.DramaFavorite;
import com.lanvelor.model.DramaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.data.FavoriteRepository;
import app.util.DramaConverter;

/** J21: favourites saved from details, shown from the status bar by type, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class NewFavoriteActivityTest {

    /**
     * Opens the drama's detail as a poster does, with the type given, plays it and toggles its
     * favourite: the player gets type 1, the favourite the drama's own.
     */
    static void favourite(NewHomeActivity home, String name, int type) {
        // Takes the first drama the search by name returns; a name with no match makes get(0)
        // throw.
        DramaInfo drama = MyApplication.getInstance().getVideoApi().getVodDramaList(0, 0, 20, 1, name).getData().getDrama_list().get(0);
        // The drama keeps the type set here, which the favourite later stores, while the type
        // passed to openDetail stands for the page the poster came from.
        drama.setMtype(type);
        DramaConverter.openDetail(home, drama, "", type);
        // The detail screen is built from the intent that openDetail started, so it gets the same
        // extras a real launch would.
        VodDetailActivity detail = Robolectric.buildActivity(VodDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // A filled category text is taken as the detail having loaded; play and favourite are
        // clicked only after it.
        AppRunner.idleUntil(() -> !VodDetailActivityTest.text(detail, R.id.idCategory).isEmpty());
        detail.findViewById(R.id.ivPlayVideo).performClick();
        // Whatever type the poster carried, the player is started with type 1.
        assertEquals(1, ((DramaInfo) FullScreenPlayerActivityTest.started(VodPlayerActivity.class).getParcelableExtra("dramaInfo")).getMtype());
        detail.findViewById(R.id.ivFavorites).performClick();
    }

    /**
     * Clicks the home screen's favourite row and builds the favourites screen from the intent that
     * click started.
     */
    static NewFavoriteActivity openFavourites(NewHomeActivity home) {
        home.findViewById(R.id.row_favorite).performClick();
        return Robolectric.buildActivity(NewFavoriteActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads the drama id of the adapter's item, not of a bound child view, so it works before rows
     * are laid out.
     */
    static int dramaAt(RecyclerView list, int position) {
        return ((DramaFavorite) ((BaseQuickAdapter) list.getAdapter()).getItem(position)).getDramaid();
    }

    @Test
    public void favouritesShowByTypeOpenTheirDetailAndAreDeleted() {
        NewHomeActivity home = AppRunner.launchHome();
        favourite(home, "Harbour Run 2", 1);
        favourite(home, "Sky Lantern", 4);
        NewFavoriteActivity favourites = openFavourites(home);
        RecyclerView list = favourites.findViewById(R.id.recycler_view);
        // Two favourites saved, of types 1 and 4, so the first tab lists both.
        assertTrue(AppRunner.idleUntil(() -> list.getAdapter().getItemCount() == 2));

        // Focus alone switches tabs: the second tab shows only the type-1 drama, the third none,
        // the fourth the type-4 one.
        favourites.findViewById(R.id.tab_second).requestFocus();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1005, dramaAt(list, 0));
        favourites.findViewById(R.id.tab_third).requestFocus();
        assertEquals(0, list.getAdapter().getItemCount());
        favourites.findViewById(R.id.tab_fourth).requestFocus();
        // Waits for a child view as well as the count, because the clicks below need a laid-out
        // row.
        assertTrue(AppRunner.idleUntil(() -> list.getChildCount() == 1));
        assertEquals(4001, dramaAt(list, 0));

        // Clicking a favourite opens its detail, carrying that drama's id.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4001, ((DramaInfo) detail.getParcelableExtra("dramaInfo")).getDid());

        // A long click asks to delete; confirming the dialog removes both the row and the stored
        // favourite.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.twoCenter_confirm).performClick();
        assertTrue(AppRunner.idleUntil(() -> list.getAdapter().getItemCount() == 0));
        assertNull(FavoriteRepository.getInstance().find(4001));
    }

    @Test
    public void aFavouriteOfATypeNoTabShowsIsListedUnderAllOnly() {
        NewHomeActivity home = AppRunner.launchHome();
        // a poster of the recommend page (type 10), and a drama of no type (0)
        favourite(home, "Tin Fox", 10);
        // Type 0 is tried with type 10 so both a recommend-page type and no type are checked
        // against every filtered tab.
        favourite(home, "Sky Lantern", 0);
        NewFavoriteActivity favourites = openFavourites(home);
        RecyclerView list = favourites.findViewById(R.id.recycler_view);
        assertTrue(AppRunner.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        // Compared as sets, since the order of the two rows is not checked.
        assertEquals(java.util.Set.of(4001, 4002), java.util.Set.of(dramaAt(list, 0), dramaAt(list, 1)));
        // Neither favourite may appear in any of the three filtered tabs.
        for (int tab : new int[]{R.id.tab_second, R.id.tab_third, R.id.tab_fourth}) {
            favourites.findViewById(tab).requestFocus();
            assertEquals(0, list.getAdapter().getItemCount());
        }
    }
}
