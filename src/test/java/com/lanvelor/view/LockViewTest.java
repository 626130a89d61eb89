/*
 * Robolectric test that drives the full-screen player's menu with D-pad presses through AppRunner
 * helpers, each press relying on the focus left by the one before it. It sets the adult password
 * on the first protected category, opens "18+" through its own dialog and plays a channel there.
 * It then locks a category from the lock view and reopens the menu to check that the category is
 * gone. State carries between steps through AplayerPrefs and the static
 * LockedClassifyStore.lockedClassifyMap.
 */
package com.lanvelor.view;

import static com.lanvelor.AppRunner.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.activity.FullScreenPlayerActivity;
import com.lanvelor.dialog.HotPwdDialog;
import com.lanvelor.model.LiveCateInfo;
import com.lanvelor.model.LiveChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AplayerPrefs;
import app.util.LockedClassifyStore;

/** J12: protected categories ask their password; the lock view hides the ones it locks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class LockViewTest {

    /**
     * Reads the channel list's current rows each time it is called, so the idleUntil conditions
     * below see the list as it changes after a load.
     */
    static List<String> channelNames(View root) {
        List<String> names = new ArrayList<>();
        for (LiveChannelInfo channel : AppRunner.<LiveChannelInfo>rows(root, R.id.epg_channel_list)) {
            names.add(channel.getDname());
        }
        return names;
    }

    @Test
    public void protectedCategoriesAskTheirPasswordAndLockedOnesAreHiddenAndSkipped() {
        // The player is reached from a freshly launched home screen, and openMenu returns the
        // menu's root view used for all later lookups.
        FullScreenPlayerActivity live = AppRunner.openFullScreen(AppRunner.launchHome());
        View root = AppRunner.openMenu(live);

        // "Movies" is protected: the first password entered becomes the adult password
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        // After LEFT into the categories, three DOWNs land focus on the protected category, which
        // shows its inline password row rather than a dialog.
        for (int i = 0; i < 3; i++) {
            press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_password).getVisibility());
        ((EditText) root.findViewById(R.id.edt_psd)).setText("2468");
        root.findViewById(R.id.btn_confirm).performClick();
        // The list loads after the click, so the test polls until it holds exactly "Film Channel",
        // which shows the category opened.
        AppRunner.idleUntil(() -> channelNames(root).equals(Arrays.asList("Film Channel")));
        // The same "2468" is typed again at the lock view further down, so that step depends on
        // this one.
        assertEquals("2468", new AplayerPrefs(live).getString("adult_category_pwd"));

        // "18+" asks the hot password; a wrong one keeps it shut, 686868 opens it
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        // getLatestDialog gives the most recent dialog shown, which here is the one the DOWN onto
        // "18+" opened.
        HotPwdDialog hot = (HotPwdDialog) ShadowDialog.getLatestDialog();
        ((EditText) hot.findViewById(R.id.edit_old_pwd)).setText("1111");
        hot.findViewById(R.id.btn_confirm).performClick();
        // After the wrong "1111" the dialog is still showing, so the category stays closed.
        assertTrue(hot.isShowing());
        ((EditText) hot.findViewById(R.id.edit_old_pwd)).setText("686868");
        hot.findViewById(R.id.btn_confirm).performClick();
        AppRunner.idleUntil(() -> channelNames(root).equals(Arrays.asList("Late Night")));
        // its channel plays
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        // RIGHT moves into the channel list and CENTER plays the channel; the saved category id
        // becomes "14", which later decides where the reopened menu starts.
        assertEquals("14", new AplayerPrefs(live).getString("save_classify_id"));

        // the special panel's lock button: the lock view lists the protected categories once the
        // adult password is given, and locks the one picked
        View menu = AppRunner.openMenu(live);
        // From a fresh menu, LEFT, DOWN and three RIGHTs reach the lock button, and CENTER opens
        // the lock view.
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        LockView lock = menu.findViewById(R.id.lock_view);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // The lock view asks for the password before it lists anything.
        assertEquals("Enter the password", ((TextView) lock.findViewById(R.id.lock_tip_title)).getText().toString());
        ((EditText) lock.findViewById(R.id.menu_lock_input_pwd)).setText("2468");
        lock.findViewById(R.id.menu_lock_confim_btn).performClick();
        List<LiveCateInfo> lockable = AppRunner.rows(lock, R.id.menu_cate_list);
        // Exactly one lockable row comes back, "Movies", so "18+" is not offered here.
        assertEquals(1, lockable.size());
        assertEquals("Movies", lockable.get(0).getClassify());
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        // CENTER on the focused row locks it; the static map is keyed by category id, 13 for this
        // row.
        assertTrue(LockedClassifyStore.lockedClassifyMap.containsKey(13));
        // LEFT goes back to the menu, on the lock button
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        // LEFT hides the lock view completely (GONE, not INVISIBLE) and hands focus back to the
        // lock button.
        assertEquals(View.GONE, lock.getVisibility());
        assertTrue(menu.findViewById(R.id.epg_lock_button).isFocused());

        // the menu opened again has no "Movies" and opens on the playing channel's "18+"
        press(live, KeyEvent.KEYCODE_BACK);
        View again = AppRunner.openMenu(live);
        List<String> names = new ArrayList<>();
        for (LiveCateInfo cate : AppRunner.<LiveCateInfo>rows(again, R.id.epg_classify_list)) {
            names.add(cate.getClassify());
        }
        // "Movies" is missing from the full category list, while "18+", unlocked, stays.
        assertEquals(Arrays.asList("Search", "Favorites", "All", "News", "Sports", "18+", "Settings"), names);
        // Because "14" was saved when the channel played, the new menu opens on "18+" and its
        // single channel without any key press.
        AppRunner.idleUntil(() -> channelNames(again).equals(Arrays.asList("Late Night")));
        assertEquals("18+", ((TextView) again.findViewById(R.id.tv_classify_name)).getText().toString());
    }
}
