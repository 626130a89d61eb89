/*
 * Covers two error paths in the EPG menu view, placed on a bare activity with a hand-made category
 * list and one channel. The host stub has no EPG for that channel, so the programme column swaps
 * to a no-data label. A wrong password for the protected "Movies" category is refused with a
 * toast, and its channels stay hidden. A second test seeds EpgCache's private static maps to check
 * three things about bindEpgTitle: how it fills a row from a cached EPG, how it refreshes once the
 * current programme has ended, and that it ignores a result for a channel the row no longer shows.
 */
package com.lanvelor.view;

import static com.lanvelor.AppRunner.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.EpgInfo;
import com.lanvelor.model.EpgItem;
import com.lanvelor.model.LiveCateInfo;
import com.lanvelor.model.LiveChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.util.AplayerPrefs;
import app.util.EpgCache;
import app.util.LockedClassifyStore;
import stubs.host.HostServer;

/** The menu's error paths (J7, J12): a wrong adult password, and an EPG the host does not have. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class EpgInfoListViewTest {

    /**
     * Sets only id, name and sequence; every other field keeps its default.
     */
    static LiveCateInfo category(int id, String name, int seq) {
        LiveCateInfo cate = new LiveCateInfo();
        cate.setCateid(id);
        cate.setClassify(name);
        cate.setSeq(seq);
        return cate;
    }

    @Test
    public void aWrongAdultPasswordKeepsTheCategoryShutAndAMissingEpgShowsNoData() {
        HostServer.start();
        LiveChannelInfo channel = new LiveChannelInfo();
        channel.setDname("Nowhere");
        channel.setAlias("no/such");
        channel.setSeq("1");
        // Sequences 1 to 4 put Movies directly after All, so a single DOWN from All reaches it.
        MyApplication.liveCategories.addAll(Arrays.asList(category(1, "Search", 1), category(2, "Favorites", 2),
                category(258, "All", 3), category(13, "Movies", 4)));
        // The same channel sits under All (258) and Movies (13), so the menu can open on All and
        // then step into the locked category.
        MyApplication.liveChannelsByCate.put(258, new ArrayList<>(Arrays.asList(channel)));
        MyApplication.liveChannelsByCate.put(13, new ArrayList<>(Arrays.asList(channel)));
        MyApplication.catePasswords.put("4", "1");
        LockedClassifyStore.load();
        // The stored adult password is 2468, so the 1357 typed later must be refused.
        new AplayerPrefs(MyApplication.getInstance()).putString("adult_category_pwd", "2468");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EpgInfoListView menu = new EpgInfoListView(activity);
        activity.setContentView(menu);
        // Waiting for focus on the channel list makes sure the first RIGHT below is handled by
        // that list.
        menu.showEpgView(channel, true, 0);
        AppRunner.idleUntil(() -> menu.findViewById(R.id.epg_channel_list).hasFocus());

        // the EPG host has no file for the channel: the programme column says so
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The wait's result is not checked; if the label never shows, the assert that follows
        // reports it.
        AppRunner.idleUntil(() -> menu.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.epg_detail_list).getVisibility());

        // "Movies" is protected: a wrong password is refused and its channels stay hidden
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        // Two LEFTs return to the categories, and DOWN moves from All onto Movies, which brings up
        // the password panel.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_password).getVisibility());
        ((EditText) menu.findViewById(R.id.edt_psd)).setText("1357");
        menu.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.adult_pwd_error), ShadowToast.getTextOfLatestToast());
        // After the refusal the password panel stays up and the channel layout stays gone.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_password).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.rl_channel_layout).getVisibility());
    }

    /**
     * Only alias and id are set; the cache keys below join them as alias--id, for example
     * "kids--7".
     */
    static LiveChannelInfo live(String alias, String id) {
        LiveChannelInfo channel = new LiveChannelInfo();
        channel.setAlias(alias);
        channel.setId(id);
        return channel;
    }

    /**
     * Times take the form start--end, as in "00:00:00--12:00:00".
     */
    static EpgItem programme(String time) {
        EpgItem item = new EpgItem();
        item.setTime(time);
        return item;
    }

    @Test
    public void aRowTitleComesFromACachedEpgIsFreshAfterItsProgrammeEndsAndOnlyForTheRowsChannel() {
        HostServer.start();
        // The cache's static maps are read by reflection so the test can seed them and watch them
        // fill; they keep their contents across the binds in this test.
        Map<String, EpgInfo> infos = ReflectionHelpers.getStaticField(EpgCache.class, "epgInfos");
        Map<String, EpgItem> current = ReflectionHelpers.getStaticField(EpgCache.class, "currentPrograms");
        TextView row = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        // An EPG cached before its current programme is worked out; that programme has no title.
        EpgInfo kids = new EpgInfo();
        // Two half-day programmes cover the whole day, so one is current at any clock time;
        // neither has a title, so the row is expected to stay blank.
        kids.setEpgList(new ArrayList<>(Arrays.asList(programme("00:00:00--12:00:00"), programme("12:00:00--00:00:00"))));
        infos.put("kids--7", kids);
        EpgCache.bindEpgTitle(row, live("kids", "7"));
        // The key appears once the current programme is worked out; the extra idle lets any text
        // reach the row before it is checked.
        assertTrue(AppRunner.idleUntil(() -> current.containsKey("kids--7")));
        AppRunner.idleUntil(() -> false, 200);
        assertEquals("", row.getText().toString());

        // Once that programme has ended, the row shows the one on now, from the host's EPG.
        current.get("kids--7").setEndTime(1);
        // An end time of 1 lies far in the past, so this bind treats the cached programme as over
        // and takes the host's EPG, whose titles begin with "kids ".
        EpgCache.bindEpgTitle(row, live("kids", "7"));
        assertTrue(AppRunner.idleUntil(() -> row.getText().toString().startsWith("kids ")));
        String title = row.getText().toString();

        // A row bound again before its first channel's EPG comes keeps the channel it shows now.
        EpgCache.bindEpgTitle(row, live("late", "8"));
        // The row is bound back to kids straight after late, so when late's programme lands in the
        // map it must not overwrite the row.
        EpgCache.bindEpgTitle(row, live("kids", "7"));
        assertTrue(AppRunner.idleUntil(() -> current.containsKey("late--8")));
        AppRunner.idleUntil(() -> false, 200);
        assertEquals(title, row.getText().toString());
    }
}
