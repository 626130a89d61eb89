/*
 * Sends ACTION_CLOSE_SYSTEM_DIALOGS broadcasts through the application with different "reason"
 * extras. A "recentapps" reason leaves the process alive and the server session open, with
 * keep-alive ret_code 0. A "homekey" reason kills the process and closes the session, so a later
 * keep-alive returns 231.
 */
package com.lanvelor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;

import com.lanvelor.AppRunner;
import com.lanvelor.application.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** J25: the HOME key or the screen lock logs out and ends the app; other system dialogs don't. */
@RunWith(RobolectricTestRunner.class)
public class HomeWatcherReceiverTest {

    @Test
    public void homeKeyLogsOutAndEndsTheAppButRecentAppsDoesNot() throws Exception {
        AppRunner.launchHome();
        MyApplication app = MyApplication.getInstance();

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        AppRunner.idleUntil(() -> false, 300);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Calling keepalive directly reads the session state on the server side; 0 means it is
        // still open.
        assertEquals(0, new JSONObject(app.getVideoApi().keepalive()).getInt("ret_code"));

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(AppRunner.idleUntil(() -> ShadowProcess.wasKilled(Process.myPid())));
        assertEquals(231, new JSONObject(app.getVideoApi().keepalive()).getInt("ret_code"));
    }
}
