package com.lanvelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanvelor.activity.NewHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubs.host.HostServer;

/**
 * Runs the app under Robolectric as Android would: the stand-ins of stubs/ started and the hosts
 * pointed at them, the launcher activity launched, each started service created and started.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /** Launches the home screen and waits until it has signed in and shows its pages. */
    public static NewHomeActivity launchHome() {
        HostServer.start();
        // A TV is worked with keys, never in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ActivityController<NewHomeActivity> home = Robolectric.buildActivity(NewHomeActivity.class).setup();
        NewHomeActivity activity = home.get();
        idleUntil(() -> activity.findViewById(R.id.main_viewPager).isShown()
                && activity.findViewById(R.id.init_load_view).getVisibility() != android.view.View.VISIBLE);
        return activity;
    }

    public static boolean idleUntil(BooleanSupplier condition) {
        return idleUntil(condition, 10000);
    }

    /**
     * Runs the main looper, and the services the app started, until the condition holds or the
     * time has passed (background threads answer meanwhile).
     */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            startServices();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Creates and starts each service the app asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>)
                        Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
