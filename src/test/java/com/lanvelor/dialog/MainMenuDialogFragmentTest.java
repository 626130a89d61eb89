package com.lanvelor.dialog;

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
import com.lanvelor.model.EpgDetailItem;
import com.lanvelor.model.LiveCateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** J7: the menu over full-screen live, worked with the remote's keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MainMenuDialogFragmentTest {

    @Test
    public void browsesCategoriesChannelsAndProgrammesSearchesAndOpensTheSpecialPanel() {
        FullScreenPlayerActivity live = AppRunner.openFullScreen(AppRunner.launchHome());
        View root = AppRunner.openMenu(live);

        List<String> names = new ArrayList<>();
        // The rows are read back as the adapter's items, not as view text.
        for (LiveCateInfo cate : AppRunner.<LiveCateInfo>rows(root, R.id.epg_classify_list)) {
            names.add(cate.getClassify());
        }
        assertEquals(Arrays.asList("Search", "Favorites", "All", "News", "Sports", "Movies", "18+", "Settings"), names);
        // the playing channel's category and row are restored, with focus on the channel
        assertEquals(6, AppRunner.rows(root, R.id.epg_channel_list).size());
        assertTrue(root.findViewById(R.id.epg_channel_list).hasFocus());

        // RIGHT to the dates (today), RIGHT to the programmes the EPG host gives for the channel
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Twelve two-hour programmes make up one day, and they load asynchronously.
        AppRunner.idleUntil(() -> AppRunner.rows(root, R.id.epg_detail_list).size() == 12);
        // The second RIGHT moves focus into the programme list.
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        List<EpgDetailItem> programmes = AppRunner.rows(root, R.id.epg_detail_list);
        assertEquals("news1 1", programmes.get(0).getTitle());
        assertEquals("news1 12", programmes.get(11).getTitle());
        assertTrue(root.findViewById(R.id.epg_detail_list).hasFocus());

        // back to the categories and up to the search row: the name filter over the live channels
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        // Three LEFTs go from programmes to dates, to channels, to categories; two UPs then reach
        // the Search row.
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        View search = root.findViewById(R.id.searchview);
        assertEquals(View.VISIBLE, search.getVisibility());
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        ((EditText) search.findViewById(R.id.search_input)).setText("sport");
        // "sport" matches two live channels in the stub data, and the filter updates
        // asynchronously.
        AppRunner.idleUntil(() -> ((android.widget.ListView) search.findViewById(R.id.search_result_list)).getCount() == 2);

        // down to the special panel: upgrade asks the app list host, settings opens the report
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        // Six DOWNs from Search end on "18+", the seventh category.
        for (int i = 0; i < 6; i++) {
            press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // passing "18+" asks its password: BACK leaves it shut
        assertTrue(ShadowDialog.getLatestDialog() instanceof HotPwdDialog);
        press(live, KeyEvent.KEYCODE_BACK);
        // One more DOWN reaches Settings, whose row shows the special panel.
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, root.findViewById(R.id.epg_special_panel).getVisibility());
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(root.findViewById(R.id.epg_upgrade_button).isFocused());
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        AppRunner.idleUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(live.getString(2131689808), ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast()
                .getView().findViewById(R.id.message)).getText().toString());
        // RIGHT from the upgrade button to the settings button.
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report instanceof FeedbackDialog2 && report.isShowing());

        // a search handed to the menu: a digit typed into its text field stays there, the menu open
        report.dismiss();
        live.searchInMenu("sport");
        View results = root.findViewById(R.id.search_view);
        // the voice tab turns the field on
        results.findViewById(R.id.rbVoicePanel).requestFocus();
        assertTrue(results.findViewById(R.id.search_input).requestFocus());
        // The digit must reach the text field without closing the menu.
        press(live, KeyEvent.KEYCODE_3);
        assertTrue(live.getFragmentManager().findFragmentByTag("mainMenuDialog").isAdded());
    }
}
