/*
 * Works the favourite-folder flows in the full-screen live menu with remote key presses and long
 * presses. These are creating a folder through the Add tab and InputDialog, adding channels,
 * playing from the folder, removing a channel, deleting the folder, clearing every favourite, and
 * favouriting from the special panel's list of all channels. State is checked in three places:
 * AplayerPrefs, which holds the comma-joined fav_kinds and the last played channel;
 * FavoriteStore's set for each folder; and the application's tag set and favourites list. A second
 * test seeds fav_kinds to show that a name with a comma is refused and that adding or deleting
 * touches only the exact entry.
 */
package com.lanvelor.view;

import static com.lanvelor.AppRunner.hold;
import static com.lanvelor.AppRunner.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.activity.FullScreenPlayerActivity;
import com.lanvelor.application.MyApplication;
import com.lanvelor.dialog.ConfirmDialog;
import com.lanvelor.dialog.InputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import app.util.AplayerPrefs;
import app.util.FavoriteStore;

/** J11: favourite channels in folders, from the menu's channel list and its favourites pane. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class FavListViewTest {

    /** Clicks the kind tab with a name, as a touch would. */
    static void clickKind(Dialog dialog, String name) {
        ViewGroup tabs = dialog.findViewById(R.id.tab_container);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Every tab whose text equals the name is clicked, so a repeated name would click each
            // match.
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(name)) {
                tabs.getChildAt(i).performClick();
            }
        }
        // The condition is never true, so this just idles to let the click's work settle.
        AppRunner.idleUntil(() -> false, 200);
    }

    @Test
    public void addsToANewFolderPlaysFromItRemovesDeletesTheFolderAndClears() {
        FullScreenPlayerActivity live = AppRunner.openFullScreen(AppRunner.launchHome());
        View root = AppRunner.openMenu(live);
        AplayerPrefs prefs = new AplayerPrefs(live);

        // long press on "News Two": the folder dialog; "Add" asks a name; the channel goes in it
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        // One DOWN moves from the playing channel to the next row; the long press on it opens the
        // folder dialog.
        hold(live, KeyEvent.KEYCODE_DPAD_CENTER);
        clickKind(ShadowDialog.getLatestDialog(), "Add");
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("Kids");
        input.findViewById(R.id.bt_input_confirm).performClick();
        // The new folder goes before the trailing Add, which stays last in fav_kinds.
        assertEquals("All,Kids,Add", prefs.getString("fav_kinds"));
        // Each folder's channel names are stored under "isFavoriteChannel" followed by the folder
        // name.
        assertEquals(Collections.singleton("News Two"), FavoriteStore.getInstance().getStringSet("isFavoriteChannelKids", null));
        // Key 2 holds the favourites list, which now starts with the new favourite.
        assertEquals("News Two", MyApplication.liveChannelsByCate.get(2).get(0).getDname());
        // "Sport One" goes in the same folder
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        hold(live, KeyEvent.KEYCODE_DPAD_CENTER);
        // Choosing an existing folder adds to its set instead of creating another.
        clickKind(ShadowDialog.getLatestDialog(), "Kids");
        assertEquals(new HashSet<>(Arrays.asList("News Two", "Sport One")),
                FavoriteStore.getInstance().getStringSet("isFavoriteChannelKids", null));

        // the favourites row: the folder first, its channel plays from it
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        FavListView pane = root.findViewById(R.id.fav_classify);
        assertEquals(View.VISIBLE, pane.getVisibility());
        // The pane lists user folders first, then All and Add, unlike the order stored in
        // fav_kinds.
        assertEquals(Arrays.asList("Kids", "All", "Add"), AppRunner.rows(pane, R.id.rv_fav_kinds));
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        // The first CENTER opens the folder, and the second plays its first channel, which is
        // saved below with its folder and category.
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Kids", prefs.getString("fav_kind_name"));
        assertEquals("News Two", prefs.getString("save_channel_name"));
        assertEquals("2", prefs.getString("save_classify_id"));

        // back in the pane: a long press removes "Sport One" from the favourites
        View menu = AppRunner.openMenu(live);
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN moves to Sport One, the folder's second channel; here a long press removes it
        // instead of opening the folder dialog.
        hold(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Collections.singleton("News Two"), MyApplication.getInstance().getTagSet());
        // The folder's channel list drops to a single row once the removal is applied.
        assertEquals(1, AppRunner.rows(menu.findViewById(R.id.fav_classify), R.id.rv_fav_list).size());

        // up to the folder: a long press offers to delete it
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        hold(live, KeyEvent.KEYCODE_DPAD_CENTER);
        // Confirming removes the folder from fav_kinds, and its FavoriteStore set reads back as
        // null.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals("All,Add", prefs.getString("fav_kinds"));
        assertEquals(null, FavoriteStore.getInstance().getStringSet("isFavoriteChannelKids", null));

        // the last tile clears every favourite once confirmed
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        // RIGHT from the folder reaches the clear-all tile, which asks for confirmation in a
        // ConfirmDialog before removing anything.
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(MyApplication.getInstance().getTagSet().isEmpty());
        // Clearing empties both the tag set and the favourites list under key 2.
        assertTrue(MyApplication.liveChannelsByCate.get(2).isEmpty());

        // the special panel's favourite button: every channel, a click makes it a favourite
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        // Five DOWNs from the categories pass "18+", whose password prompt is shut with BACK
        // before the last DOWN reaches the special panel.
        for (int i = 0; i < 5; i++) {
            press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(live, KeyEvent.KEYCODE_BACK); // the "18+" password, left shut
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        // Five RIGHTs step along the special panel to its favourite button.
        for (int i = 0; i < 5; i++) {
            press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        FavoriteChannelView all = menu.findViewById(R.id.favorite_channel_view);
        assertEquals(View.VISIBLE, all.getVisibility());
        // All six channels are listed, whether or not they are favourites.
        assertEquals(6, ((ListView) all.findViewById(R.id.lv_favorite_channels)).getCount());
        // After the clear, CENTER on the first row leaves News One as the only favourite.
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Collections.singleton("News One"), MyApplication.getInstance().getTagSet());
    }

    @Test
    public void aFolderIsAddedAndDeletedAsAWholeEntry() {
        FullScreenPlayerActivity live = AppRunner.openFullScreen(AppRunner.launchHome());
        AppRunner.openMenu(live);
        AplayerPrefs prefs = new AplayerPrefs(live);
        // A folder named "Add Kids" holds both words, so any partial match on "Add" or "Kids"
        // would show up in the stored list.
        prefs.putString("fav_kinds", "All,Add Kids,Add");

        // a name with a comma is not taken; "Kids" goes before the last "Add" only
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        hold(live, KeyEvent.KEYCODE_DPAD_CENTER);
        clickKind(ShadowDialog.getLatestDialog(), "Add");
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("Kids,Teens");
        input.findViewById(R.id.bt_input_confirm).performClick();
        // A comma would split the comma-joined list, so the dialog stays open and nothing is
        // stored.
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et_input)).setText("Kids");
        input.findViewById(R.id.bt_input_confirm).performClick();
        // Kids lands before the final Add only; the "Add" inside "Add Kids" is not taken as the
        // place to insert.
        assertEquals("All,Add Kids,Kids,Add", prefs.getString("fav_kinds"));

        // deleting "Kids" in the favourites pane leaves "Add Kids" whole
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        hold(live, KeyEvent.KEYCODE_DPAD_CENTER);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // Only the exact "Kids" entry goes; "Add Kids" stays whole.
        assertEquals("All,Add Kids,Add", prefs.getString("fav_kinds"));
    }
}
