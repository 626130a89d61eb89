package com.lanvelor.dialog;

import static com.lanvelor.AppRunner.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.activity.FullScreenPlayerActivity;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.SevenDayEpgItemInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.util.DateUtils;

/** J8: MENU over full-screen live offers favourite, the 7-day EPG, a problem report and the line. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class LiveChannelDialogTest {

    @After
    public void resetTimeZone() {
        // setDefault(null) goes back to the JVM's own zone, so later tests don't run in São Paulo.
        TimeZone.setDefault(null);
    }

    @Test
    public void menuKeyTogglesFavouriteShowsTheLastSevenDaysReportsAndChangesTheLine() {
        // the EPG host's zone, where its last programme of the day runs to midnight
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        // The zone is set before launch so every date the app formats uses it.
        FullScreenPlayerActivity live = AppRunner.openFullScreen(AppRunner.launchHome());

        press(live, KeyEvent.KEYCODE_MENU);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LiveChannelDialog);
        // The first menu item toggles favourite on the playing channel.
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(MyApplication.getInstance().getTagSet().contains("News One"));
        assertEquals("News One", MyApplication.liveChannelsByCate.get(2).get(0).getDname());

        // the 7-day EPG: today and the six days before it, each with the EPG host's programmes
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        // One RIGHT reaches the second item, the 7-day EPG.
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        SevenDayEpgDialogFragment week = (SevenDayEpgDialogFragment) live.getFragmentManager().findFragmentByTag("7dayEpg");
        assertNotNull(week);
        List<SevenDayEpgItemInfo> days = ReflectionHelpers.getField(week, "items");
        // Formatted in the default zone, matching the dates the dialog builds.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        for (int i = 0; i < 7; i++) {
            // Each day is today shifted by its index: index 0 is today, index 6 is six days
            // earlier.
            assertEquals(DateUtils.shiftDate(today, i), new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(days.get(i).getDate()));
        }
        // The lists load asynchronously, so this waits until no day's list is null.
        AppRunner.idleUntil(() -> {
            for (SevenDayEpgItemInfo day : days) {
                if (day.getEpgList() == null) {
                    return false;
                }
            }
            return true;
        });
        // The first programme of the earliest day.
        assertEquals("news1 1", days.get(6).getEpgList().get(0).getTitle());
        // today's list puts the programme on now in the panel (two hours long from midnight), with
        // its own description; the list's selection then shows the programme it selects
        ReflectionHelpers.callInstanceMethod(week, "showCurrentProgram",
                ReflectionHelpers.ClassParameter.from(List.class, days.get(0).getEpgList()));
        // Programmes run in two-hour slots from midnight. At 13:40, hour = 12, so the panel shows
        // "news1 7" and "… 12:00".
        int hour = LocalTime.now().getHour() / 2 * 2;
        View panel = week.getDialog().getWindow().getDecorView();
        assertEquals("Program:news1 " + (hour / 2 + 1), ((TextView) panel.findViewById(R.id.text_program)).getText().toString());
        assertEquals(String.format("Description:news1 %s %02d:00", today, hour),
                ((TextView) panel.findViewById(R.id.text_description)).getText().toString());
        week.dismiss();

        // report a problem: the report dialog opens for the channel
        press(live, KeyEvent.KEYCODE_MENU);
        // Two RIGHTs reach the third item, the problem report.
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog2);
        ShadowDialog.getLatestDialog().dismiss();

        // change of line: the second line is picked and played
        press(live, KeyEvent.KEYCODE_MENU);
        // Three RIGHTs reach the fourth item, the line change.
        for (int i = 0; i < 3; i++) {
            press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChannelSelectDialog);
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        // pathIndex counts from 0, so 1 is the second line.
        assertEquals(1, (int) ReflectionHelpers.getField(live, "pathIndex"));

        // the 7-day EPG closes itself after a minute, also once the activity has saved its state
        press(live, KeyEvent.KEYCODE_MENU);
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(live.getFragmentManager().findFragmentByTag("7dayEpg"));
        // The state is saved before the minute runs out, so the closing must still remove the
        // fragment afterwards, when a plain fragment commit is refused.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(live, new Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(live.getFragmentManager().findFragmentByTag("7dayEpg"));
    }
}
