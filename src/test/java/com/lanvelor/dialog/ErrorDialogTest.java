/*
 * Checks that the application's keep-alive task, taken from its private timerTask field and run on
 * its own thread, does nothing while the session is live but shows a non-cancelable ErrorDialog
 * once the stubbed backend reports a sign-in elsewhere. The dialog carries the send-error text
 * with code 201, and its OK button finishes the home activity.
 */
package com.lanvelor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.activity.NewHomeActivity;
import com.lanvelor.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimerTask;

import stubs.atk.Backend;

/** J26: the keep-alive finds the session taken over; the screen shows why and closes. */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogTest {

    @Test
    public void sessionTakenOverShowsTheReasonAndClosesTheScreen() throws Exception {
        NewHomeActivity home = AppRunner.launchHome();
        TimerTask keepAlive = ReflectionHelpers.getField(MyApplication.getInstance(), "timerTask");

        // a live session: the hourly keep-alive shows nothing
        runOnTimerThread(keepAlive);
        // The condition is never true, so this only idles the app; its result is ignored.
        AppRunner.idleUntil(() -> false, 300);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ErrorDialog);

        Backend.signInElsewhere();
        runOnTimerThread(keepAlive);
        // The wait's result is asserted, so a dialog that never appears fails here rather than at
        // the cast below.
        assertTrue(AppRunner.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.err_API_Send) + "(201)",
                ((TextView) error.findViewById(R.id.msg_view)).getText().toString());
        // Not cancelable, so BACK cannot close it; the test leaves through the OK button.
        assertFalse(org.robolectric.Shadows.shadowOf(error).isCancelable());
        error.findViewById(R.id.error_ok).performClick();
        assertTrue(AppRunner.idleUntil(home::isFinishing));
    }

    /**
     * Joining before returning means the task's work is done before the caller idles the main
     * looper to pick up anything it posted.
     */
    private static void runOnTimerThread(TimerTask task) throws InterruptedException {
        Thread thread = new Thread(task);
        thread.start();
        thread.join();
    }
}
