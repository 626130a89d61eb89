/*
 * Logs out of the video API and ends the whole app process when the system closes its dialogs
 * because the home key was pressed or the screen was locked. logoutAndExit logs out, resets
 * application events, waits one second and posts a FinishEvent, then kills the process.
 * Recent-apps and assist reasons are only logged.
 */
package com.lanvelor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.DebugLog;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.FinishEvent;

import org.greenrobot.eventbus.EventBus;

public class HomeWatcherReceiver extends BroadcastReceiver {


    /**
     * Shared DebugLog singleton, used only for tracing the broadcast actions and reasons.
     */
    DebugLog logger = DebugLog.getInstance();

    private void logoutAndExit(){
        MyApplication.getInstance().getVideoApi().logout();

        MyApplication.getInstance().resetEvents();
        try {
            // onReceive normally runs on the main thread, so this one-second pause blocks that
            // thread before the FinishEvent is posted and the process is killed.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new FinishEvent());
        // Runs right after the post; main-thread subscribers posted to from the main thread have
        // already run by this point.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        logger.info("HomeWatcherReceiver-----------------" + "   onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  // android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent.getStringExtra("reason");
            logger.info("HomeWatcherReceiver-----------------" + "   reason: " + reason);

            // The reason extra tells why dialogs were closed; only "homekey" and "lock" end the
            // app.
            if ("homekey".equals(reason)) {
                logger.info("HomeWatcherReceiver-----------------" + "   homekey");
                logoutAndExit();
            } else if ("recentapps".equals(reason)) {
                logger.info("HomeWatcherReceiver-----------------" + "   long press home key or activity switch");
            } else if ("lock".equals(reason)) {
                logger.info("HomeWatcherReceiver-----------------" + "   lock");
                logoutAndExit();
            } else if ("assist".equals(reason)) {
                logger.info("HomeWatcherReceiver-----------------" + "   assist");
            }
        }
    }
}
