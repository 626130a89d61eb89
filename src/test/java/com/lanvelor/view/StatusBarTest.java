/*
 * Robolectric test of the home screen's status bar. It waits for the clock text and compares the
 * MAC line with MacAddressUtil's value. It then switches the shadow ConnectivityManager's active
 * network between its default, a built WiFi NetworkInfo and null, sending a connectivity broadcast
 * after each change, and checks which icon view shows which drawable. It then clicks the three
 * shortcut rows and checks the next started activity of each. Finally it destroys the activity and
 * checks that the bar's two receivers are unregistered and its timer is cancelled.
 */
package com.lanvelor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.MacAddressUtil;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.activity.NewFavoriteActivity;
import com.lanvelor.activity.NewHistoryActivity;
import com.lanvelor.activity.NewHomeActivity;
import com.lanvelor.activity.NewSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

/** J27: the home screen's status bar: clock, network, MAC, shortcuts; its receivers go with the screen. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {

    @Test
    public void showsClockNetworkAndMacOpensShortcutsAndUnregistersWithItsScreen() {
        NewHomeActivity home = AppRunner.launchHome();
        StatusBar bar = home.findViewById(R.id.status_bar);

        TextView time = bar.findViewById(R.id.textTime);
        // Waits up to 5000 for two digits, a colon and two digits: "09:05" matches, "9:05" does
        // not.
        assertTrue(AppRunner.idleUntil(() -> time.getText().toString().matches("\\d\\d:\\d\\d"), 5000));
        String mac = MacAddressUtil.getMacAddress();
        // The expected text is built the same way the bar should build it: a null or empty MAC
        // gives "MAC:" plus the unknown string.
        assertEquals("MAC:" + (TextUtils.isEmpty(mac) ? home.getString(R.string.unknown) : mac),
                ((TextView) bar.findViewById(R.id.textMAC)).getText().toString());
        // the box is on Ethernet, then on WiFi: each has its own icon, neither the offline one
        assertEquals(View.VISIBLE, bar.findViewById(R.id.imgWifi).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.imgDisconnect).getVisibility());
        // In the starting state the imgWifi view carries the Ethernet art, so the view ids do not
        // name the network shown.
        assertEquals(R.drawable.ic_net_ethernet, art(bar, R.id.imgWifi));
        ConnectivityManager network = home.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance takes no type name, so "WIFI" is written into the field
        // directly.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(network).setActiveNetworkInfo(wifi);
        // The bar only learns of the change through this broadcast; idleUntil then runs the main
        // looper until the receiver has swapped the icons.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.idleUntil(() -> bar.findViewById(R.id.imgDisconnect).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bar.findViewById(R.id.imgWifi).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.imgDisconnect).getVisibility());
        // On WiFi the roles swap: imgDisconnect shows the WiFi art and imgWifi is hidden.
        assertEquals(R.drawable.ic_net_wifi, art(bar, R.id.imgDisconnect));
        // the network goes away
        shadowOf(network).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With no active network both icons end up GONE.
        AppRunner.idleUntil(() -> bar.findViewById(R.id.imgWifi).getVisibility() == View.GONE);
        assertEquals(View.GONE, bar.findViewById(R.id.imgWifi).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.imgDisconnect).getVisibility());

        // The two arrays are paired by index: each row click must start the screen at the same
        // index.
        int[] rows = {R.id.row_history, R.id.row_favorite, R.id.row_serch};
        Class<?>[] screens = {NewHistoryActivity.class, NewFavoriteActivity.class, NewSearchActivity.class};
        for (int i = 0; i < rows.length; i++) {
            bar.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        assertEquals(2, statusBarReceivers());
        // The activity's controller is taken from the shadow by reflection so the same instance
        // can be paused, stopped and destroyed.
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(home), "controller");
        screen.pause().stop().destroy();
        // Two bar receivers while the screen lives, none after destroy, so both are unregistered
        // by the destroy path.
        assertEquals(0, statusBarReceivers());
        // the clock's timer goes with them: it takes no more tasks
        Timer clock = ReflectionHelpers.getField(bar, "timer");
        // java.util.Timer throws IllegalStateException on schedule once it has been cancelled,
        // which is how the test proves the clock timer was stopped.
        assertThrows(IllegalStateException.class, () -> clock.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    private static int art(StatusBar bar, int icon) {
        // Gives the resource id the ImageView's drawable was created from, so icons are compared
        // by resource and not by bitmap.
        return shadowOf(((ImageView) bar.findViewById(icon)).getDrawable()).getCreatedFromResId();
    }

    private static long statusBarReceivers() {
        // Counts only receivers whose class is declared inside StatusBar (nested or anonymous), so
        // receivers registered by other code do not change the numbers checked.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .map(ShadowApplication.Wrapper::getBroadcastReceiver)
                .filter(receiver -> receiver.getClass().getEnclosingClass() == StatusBar.class).count();
    }
}
