/*
 * Opens full-screen live and sends two problem reports: one through the MENU dialog's report
 * entry, choosing list position 2, and one through the F6 choice dialog, choosing item 4 and
 * pressing OK. After each report the feedback host must hold one more entry, whose "JSONObject"
 * value equals the encrypted JSON that the report helper builds. The problem number in that JSON
 * is the chosen position plus one, so 3 and 5. Because ciphertexts are compared, the equality only
 * holds if encryption gives the same output for the same input.
 */
package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CryptoUtil;
import app.util.DeviceInfo;

import com.lanvelor.AppRunner;
import com.lanvelor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.host.HostServer;

/** J13: problem reports from full-screen live reach the feedback host. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerActivityReportTest {

    @Test
    public void reportsFromTheChannelOptionsAndFromF6ReachTheFeedbackHost() throws Exception {
        FullScreenPlayerActivity full = FullScreenPlayerActivityTest.openFullScreen();
        // The store is cleared after opening, so the counts of 1 and 2 cover only this test's
        // reports.
        HostServer.feedback.clear();
        // MENU, "report a problem", the third problem.
        FullScreenPlayerActivityTest.press(full, KeyEvent.KEYCODE_MENU);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_resource_info).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ListView problems = report.findViewById(R.id.list);
        // A real item view from the adapter's getView is passed, so the click listener receives a
        // non-null view.
        problems.performItemClick(problems.getAdapter().getView(2, null, problems), 2, 2);
        assertTrue(AppRunner.idleUntil(() -> HostServer.feedback.size() == 1));
        // Position 2 is sent as exceptionId "3".
        assertEquals(report(full, 3), HostServer.feedback.get(0).get("JSONObject"));
        // 1.5 seconds of clock let the success text replace the dialog's earlier text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(full.getString(R.string.str_feedback_succeed),
                ((TextView) report.findViewById(R.id.tv_reback)).getText().toString());

        // F6, the fifth choice, OK.
        FullScreenPlayerActivityTest.press(full, KeyEvent.KEYCODE_F6);
        // Idling lets the F6 dialog show, so it is the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 4 is the fifth choice; the positive button then sends it.
        shadowOf(choice).clickOnItem(4);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.idleUntil(() -> HostServer.feedback.size() == 2));
        // The fifth choice is sent as exceptionId "5".
        assertEquals(report(full, 5), HostServer.feedback.get(1).get("JSONObject"));
    }

    /** The report FeedbackDialog2 makes for the restored channel on its first line, encrypted as it sends it. */
    private static String report(FullScreenPlayerActivity full, int problem) throws Exception {
        // All values are strings, and the key order shapes the JSON text being encrypted, so this
        // order is part of what the equality checks.
        JSONObject json = new JSONObject().put("exceptionId", "" + problem).put("programId", "1")
                .put("programType", "1").put("programName", "News One")
                .put("appName", full.getString(R.string.app_name)).put("appVersion", "20260522cs104")
                .put("boxModel", Build.MODEL).put("mac", DeviceInfo.getEthernetMac()).put("pathPos", "0");
        return CryptoUtil.getInstance().encrypt(json.toString(), "<CRYPTO_KEY>");
    }

}
