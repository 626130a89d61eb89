/*
 * Checks the history screen. watched() saves entries straight into the history store with a
 * formatted date. The test seeds three entries, from 30 days ago, yesterday and now, then opens
 * the screen from the home row. Focus on each date tab filters the list to one entry and the first
 * tab shows all three. A row opens its detail on a click, and on a long click plus confirmation it
 * is deleted.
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
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.DramaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import app.core.data.HistoryManager;
import app.util.DeviceInfo;

/** J20: the history from the status bar, by date, an entry to its detail, an entry deleted. */
@RunWith(RobolectricTestRunner.class)
public class NewHistoryActivityTest {

    static void watched(int did, String name, long when) {
        DramaHistory history = new DramaHistory();
        history.setDramaid(did);
        history.setDramaname(name);
        // The date goes through DeviceInfo.dateFormat, the same formatter the app uses, so the
        // screen reads the text it expects.
        history.setDate(DeviceInfo.dateFormat.format(new Date(when)));
        HistoryManager.getInstance().save(history);
    }

    static int dramaAt(RecyclerView list, int position) {
        return ((DramaHistory) ((BaseQuickAdapter) list.getAdapter()).getItem(position)).getDramaid();
    }

    @Test
    public void theHistoryIsTabbedByDateOpensADetailAndDeletesAnEntry() {
        NewHomeActivity home = AppRunner.launchHome();
        Calendar day = Calendar.getInstance();
        // 30 days back falls under the earlier tab; adding 29 next leaves the calendar at minus 1
        // day, yesterday.
        day.add(Calendar.DATE, -30);
        watched(4001, "Sky Lantern", day.getTimeInMillis());
        day.add(Calendar.DATE, 29);
        watched(2001, "The Ledger", day.getTimeInMillis());
        watched(1001, "Harbour Run", System.currentTimeMillis());
        home.findViewById(R.id.row_history).performClick();
        NewHistoryActivity history = Robolectric.buildActivity(NewHistoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Waits for three items and three bound children before any tab or click is tried.
        assertTrue(AppRunner.idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3));

        // tabs and dids pair by index: today 1001, yesterday 2001, earlier 4001.
        int[] tabs = {R.id.tab_today, R.id.tab_yesterday, R.id.tab_earlier};
        int[] dids = {1001, 2001, 4001};
        for (int i = 0; i < tabs.length; i++) {
            history.findViewById(tabs[i]).requestFocus();
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(dids[i], dramaAt(list, 0));
        }
        history.findViewById(R.id.tab_first).requestFocus();
        // Back on all entries, waits for the three rows to be laid out again before clicking.
        AppRunner.idleUntil(() -> list.getChildCount() == 3);

        // newest first: the film watched today
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, ((DramaInfo) detail.getParcelableExtra("dramaInfo")).getDid());

        // In newest-first order, index 1 is the entry from yesterday, 2001, which is then checked
        // as gone from the store.
        list.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.twoCenter_confirm).performClick();
        assertTrue(AppRunner.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertNull(HistoryManager.getInstance().getHistory(2001));
    }
}
