/*
 * Robolectric test of programme reminders, driven by D-pad presses in the full-screen player's
 * menu with each step depending on where the last one left focus. It subscribes a programme on one
 * channel and then subscribes the same slot on another, accepting the replace dialog. It checks
 * the reminder list in the special panel, then puts a reminder due now into SubscribeCache and
 * advances the looper until the confirm dialog appears. The static SubscribeCache.subscribeList is
 * read directly throughout.
 */
package com.lanvelor.view;

import static com.lanvelor.AppRunner.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.activity.FullScreenPlayerActivity;
import com.lanvelor.application.MyApplication;
import com.lanvelor.dialog.SubscribeConfirmDialog;
import com.lanvelor.dialog.SubscribeReplaceDialog;
import com.lanvelor.model.EpgDetailItem;
import com.lanvelor.model.SubscribeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.AplayerPrefs;
import app.util.SubscribeCache;

/** J10: programme reminders, from the menu's programme list to the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SubscribeViewTest {

    @Test
    public void subscribesReplacesOnAClashListsAndTheDueReminderSwitchesTheChannel() {
        FullScreenPlayerActivity live = AppRunner.openFullScreen(AppRunner.launchHome());
        View root = AppRunner.openMenu(live);

        // tomorrow's first programme of "News One" is subscribed
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        // the first programme list takes focus on the programme on air; LEFT to the dates, DOWN
        // to tomorrow
        AppRunner.idleUntil(() -> {
            // Each poll advances the main looper by 20 ms so that posted loading and focus work
            // runs; the wait ends once the programme list has focus.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return root.findViewById(R.id.epg_detail_list).hasFocus();
        });
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        // Waits for the new date's rows to load, marked by the first row being in state 2, the
        // state that CENTER later turns into 1.
        AppRunner.idleUntil(() -> AppRunner.<EpgDetailItem>rows(root, R.id.epg_detail_list).get(0).getState() == 2);
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, AppRunner.<EpgDetailItem>rows(root, R.id.epg_detail_list).get(0).getState());
        // Subscribing adds exactly one entry to the shared cache, tied to the channel it was made
        // on.
        assertEquals(1, SubscribeCache.subscribeList.size());
        assertEquals("News One", SubscribeCache.subscribeList.get(0).getChannelInfo().getDname());

        // the same time on "News Two" clashes: the replace dialog, confirmed, swaps them
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        // LEFT twice goes from the programme list back through the dates to the channels, DOWN
        // moves to the next channel, and RIGHT re-enters its programmes.
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The title is checked as well as the state because the previous channel's rows could
        // match the state check on their own before the new list arrives.
        AppRunner.idleUntil(() -> "news2 1".equals(AppRunner.<EpgDetailItem>rows(root, R.id.epg_detail_list).get(0).getTitle())
                && AppRunner.<EpgDetailItem>rows(root, R.id.epg_detail_list).get(0).getState() == 2);
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        SubscribeReplaceDialog replace = (SubscribeReplaceDialog) ShadowDialog.getLatestDialog();
        replace.findViewById(R.id.bt_confirm_ok).performClick();
        // The condition is never true, so this just idles for the full limit of 200, letting the
        // work posted by the confirm click finish.
        AppRunner.idleUntil(() -> false, 200);
        assertEquals(1, SubscribeCache.subscribeList.size());
        // Still one entry, now for "News Two" and its programme: the clash replaced the old
        // reminder instead of adding a second one.
        assertEquals("News Two", SubscribeCache.subscribeList.get(0).getChannelInfo().getDname());
        assertEquals("news2 1", SubscribeCache.subscribeList.get(0).getProgram());

        // the special panel's reminder button lists it; LEFT goes back to the button
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        // Three LEFTs go back to the categories; four DOWNs stop on the password-protected
        // category, whose prompt BACK then dismisses.
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 4; i++) {
            press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(live, KeyEvent.KEYCODE_BACK); // the "18+" password, left shut
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        for (int i = 0; i < 4; i++) {
            press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // After one more DOWN, four RIGHTs reach the reminder button, and CENTER opens the
        // reminder list.
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        SubscribeView list = root.findViewById(R.id.subscribe_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        List<SubscribeInfo> shown = AppRunner.rows(list, 2131362361);
        assertEquals("news2 1", shown.get(0).getProgram());
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        // DOWN then LEFT hides the list completely and returns focus to the reminder button.
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(root.findViewById(R.id.epg_subscribe_button).isFocused());

        // a reminder whose minute has come (the clock cannot be moved on to tomorrow's): the
        // service's check within the minute shows it, and OK switches to its channel
        SubscribeInfo due = new SubscribeInfo();
        due.setChannelInfo(MyApplication.liveChannelsByCate.get(258).get(3));
        // The date is formatted to the minute from the current time, since the clock cannot be
        // moved forward to a real programme's slot.
        due.setDate(new SimpleDateFormat("yyyyMMdd HH:mm", Locale.getDefault()).format(new Date()));
        due.setProgram("sport2 now");
        SubscribeCache.putSubscribe(due);
        // 61 seconds of looper time is more than a full minute, so any check that runs once a
        // minute comes around at least once.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppRunner.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SubscribeConfirmDialog);
        // CENTER confirms the reminder dialog, which switches playback to the reminder's channel.
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Sport Two", new AplayerPrefs(live).getString("save_channel_name"));
        // The list ends with one entry, the same count it had before the due reminder was added.
        assertEquals(1, SubscribeCache.subscribeList.size());
    }
}
