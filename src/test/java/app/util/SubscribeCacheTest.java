package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.lanvelor.AppRunner;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.model.SubscribeInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.host.HostServer;

/** The rules reminders rest on (J10): clashes, expiry at load, and the service's 2-minute window. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeCacheTest {

    /**
     * The reminders the app asked to show, collected from the event bus while this test is
     * registered.
     */
    private final List<SubscribeInfo> shown = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusEvent event) {
        if (event.eventAction.equals("action_show_subscribe_dialog")) {
            shown.add((SubscribeInfo) event.eventModel1);
        }
    }

    static SubscribeInfo reminder(String channel, long millis) {
        LiveChannelInfo info = new LiveChannelInfo();
        info.setDname(channel);
        SubscribeInfo subscribe = new SubscribeInfo();
        subscribe.setChannelInfo(info);
        // The date is kept to the minute, so two reminders in the same minute clash.
        subscribe.setDate(new SimpleDateFormat("yyyyMMdd HH:mm", Locale.getDefault()).format(new Date(millis)));
        return subscribe;
    }

    @Test
    public void clashesAreReturnedPastOnesDropAtLoadAndOnlyRemindersDueWithinTwoMinutesFire() {
        long now = System.currentTimeMillis();
        AplayerPrefs prefs = new AplayerPrefs(MyApplication.getInstance());
        // An empty stored map makes the load below start with no reminders.
        prefs.putString("subscribe_map_data", "");
        SubscribeCache.loadSubscribes();

        // the same time on another channel is refused and the stored one given back
        SubscribeInfo later = reminder("A", now + 3 * 3600_000L);
        // null means the reminder was stored and clashed with none.
        assertNull(SubscribeCache.putSubscribe(later));
        assertEquals("A", SubscribeCache.putSubscribe(reminder("B", now + 3 * 3600_000L)).getChannelInfo().getDname());
        // The refused reminder is not added.
        assertEquals(1, SubscribeCache.subscribeList.size());

        // stored reminders whose time has gone are dropped when they are loaded again
        SubscribeCache.subscribeMap.put("C_" + reminder("C", now - 3600_000L).getDate(), reminder("C", now - 3600_000L));
        SubscribeCache.saveSubscribes();
        SubscribeCache.loadSubscribes();
        // Still one: C's time has passed, so the load drops it.
        assertEquals(1, SubscribeCache.subscribeList.size());

        // the service checks each minute: one that began this minute fires once and is removed,
        // one that began five minutes ago never fires
        HostServer.start();
        AppRunner.startServices();
        EventBus.getDefault().register(this);
        SubscribeCache.putSubscribe(reminder("D", now - 5 * 60_000L));
        SubscribeCache.putSubscribe(reminder("E", now));
        // 121 seconds of looper time cover two one-minute checks of the service.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        EventBus.getDefault().unregister(this);
        assertEquals(1, shown.size());
        assertEquals("E", shown.get(0).getChannelInfo().getDname());
        // A and D are left. E is removed after it fires; D never fires and stays stored.
        assertEquals(2, SubscribeCache.subscribeList.size());
    }
}
