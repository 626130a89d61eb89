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

    /**
     * Only static helpers; never instantiated.
     */
    private AppRunner() {
    }

    /** Launches the home screen and waits until it has signed in and shows its pages. */
    public static NewHomeActivity launchHome() {
        NewHomeActivity activity = buildHome().setup().get();
        idleUntil(() -> activity.findViewById(R.id.main_viewPager).isShown()
                && activity.findViewById(R.id.init_load_view).getVisibility() != android.view.View.VISIBLE);
        return activity;
    }

    /** The home screen to launch, with the stand-ins started and the device out of touch mode. */
    public static ActivityController<NewHomeActivity> buildHome() {
        HostServer.start();
        // A TV is worked with keys, never in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        return Robolectric.buildActivity(NewHomeActivity.class);
    }

    public static boolean idleUntil(BooleanSupplier condition) {
        return idleUntil(condition, 10000);
    }

    /**
     * Runs the main looper, and the services the app started, until the condition holds or the
     * time has passed (background threads answer meanwhile).
     */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        // This uses the wall clock, not the looper's, because background threads answer in real
        // time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Services are drained on every round because the app may start new ones in reply to
            // what the looper just ran.
            startServices();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The 20 ms sleep gives background threads time to answer before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt this returns false without checking the condition again.
                return false;
            }
        }
        // One last check once the time is up, so a condition that became true during the final
        // sleep still counts.
        return condition.getAsBoolean();
    }

    /** Creates and starts each service the app asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Each started intent is taken off the queue once, so a service is never created twice for
        // the same start.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>)
                        Class.forName(intent.getComponent().getClassName());
                // Flags 0 and start id 1, as for a first start.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                // A service class that cannot be found fails the test instead of being skipped.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens full-screen live from the home screen's preview, as its click does. */
    public static com.lanvelor.activity.FullScreenPlayerActivity openFullScreen(NewHomeActivity home) {
        home.findViewById(R.id.home_player_container).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        com.lanvelor.activity.FullScreenPlayerActivity live = Robolectric.buildActivity(
                com.lanvelor.activity.FullScreenPlayerActivity.class, intent).setup().get();
        // Full-screen live is ready once its menu fragment has been added.
        idleUntil(() -> live.getFragmentManager().findFragmentByTag("mainMenuDialog") != null);
        return live;
    }

    /** ENTER on full-screen live: the menu shows; returns its window's views. */
    public static android.view.View openMenu(com.lanvelor.activity.FullScreenPlayerActivity live) {
        press(live, android.view.KeyEvent.KEYCODE_ENTER);
        android.app.DialogFragment menu = (android.app.DialogFragment) live.getFragmentManager().findFragmentByTag("mainMenuDialog");
        // The menu fragment exists from the start and only leaves the hidden state on ENTER.
        idleUntil(() -> !menu.isHidden());
        return menu.getDialog().getWindow().getDecorView();
    }

    /** The rows a list of the app's adapter type shows. */
    @SuppressWarnings("unchecked")
    public static <T> java.util.List<T> rows(android.view.View root, int id) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<T, ?>) ((androidx.recyclerview.widget.RecyclerView)
                root.findViewById(id)).getAdapter()).getData();
    }

    /** Presses a key (down and up) on the window that has it: the top dialog's, else the activity's. */
    public static void press(android.app.Activity activity, int keyCode) {
        press(activity, keyCode, 0);
    }

    /** Holds a key down for a long press before letting it go. */
    public static void hold(android.app.Activity activity, int keyCode) {
        // 100 ms past the platform's long-press timeout, so the views count the press as long.
        press(activity, keyCode, android.view.ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void press(android.app.Activity activity, int keyCode, long holdMillis) {
        android.view.Window window = activity.getWindow();
        // The last showing dialog in the list is taken as the top window.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                window = dialog.getWindow();
            }
        }
        // through the window's input queue, which also moves focus as Android does
        Object viewRoot = window.getDecorView().getViewRootImpl();
        if (!window.getDecorView().hasWindowFocus()) {
            // the top window has the input focus, as the window manager gives it
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(viewRoot, "windowFocusChanged",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
            // Lets the focus change run before keys are sent to the window.
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(viewRoot, "dispatchInputEvent",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.view.InputEvent.class,
                            new android.view.KeyEvent(android.os.SystemClock.uptimeMillis(), android.os.SystemClock.uptimeMillis(),
                                    action, keyCode, 0)));
            // ACTION_DOWN is held for holdMillis of looper time, which is 0 for a short press.
            // ACTION_UP is followed by no extra wait.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(action == android.view.KeyEvent.ACTION_DOWN ? holdMillis : 0));
        }
        // the short delays the views post their focus moves with
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // A further 200 ms in real time for background threads that a key started.
        idleUntil(() -> false, 200);
    }
}
