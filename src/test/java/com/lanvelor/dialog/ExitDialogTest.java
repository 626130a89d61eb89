package com.lanvelor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.activity.NewHomeActivity;
import com.lanvelor.application.MyApplication;
import com.tvbus.engine.TVService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** J25: BACK on the home screen asks to exit; cancel stays, confirm releases, logs out and ends. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void confirmReleasesThePlayerLogsOutAndFinishes() throws Exception {
        NewHomeActivity home = AppRunner.launchHome();
        MyApplication app = MyApplication.getInstance();

        // First pass: cancel must leave the activity and the signed-in user untouched.
        home.onBackPressed();
        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.Cancel).performClick();
        AppRunner.idleUntil(() -> !dialog.isShowing());
        assertFalse(home.isFinishing());
        assertNotNull(app.getUserInfo());

        home.onBackPressed();
        // Fetched again rather than reusing the cancelled dialog's reference.
        ExitDialog exit = (ExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.OK).performClick();
        AppRunner.idleUntil(() -> !exit.isShowing());
        assertTrue(exit.isConfirmed());
        assertTrue(home.isFinishing());
        // the player and its engine are released, which signs the user out locally
        assertNull(app.getUserInfo());
        // Stopping TVService is how the player's engine is released.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(TVService.class.getName(), stopped.getComponent().getClassName());
        // the server session is closed: a keep-alive now finds none
        assertEquals(231, new JSONObject(app.getVideoApi().keepalive()).getInt("ret_code"));
        // LiveService ends the process
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
