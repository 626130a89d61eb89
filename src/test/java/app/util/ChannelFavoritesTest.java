package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvelor.R;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.LiveChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** The rules favourite folders rest on (J11). */
@RunWith(RobolectricTestRunner.class)
public class ChannelFavoritesTest {

    /**
     * The name "Channel <seq>" is what isLocked and the folder sets look a channel up by; seq,
     * kept as text, sets the order a folder lists in.
     */
    static LiveChannelInfo channel(int seq) {
        LiveChannelInfo channel = new LiveChannelInfo();
        channel.setDname("Channel " + seq);
        channel.setSeq(String.valueOf(seq));
        channel.setClassifyId(258);
        return channel;
    }

    @Test
    public void aFolderHoldsFiftyAnUnfavouredChannelLeavesEveryFolderAndAFolderListsOnlyItsOwn() {
        MyApplication app = MyApplication.getInstance();
        // The list under key 2 starts empty, so the sizes asserted below count only the channels
        // this test favours.
        MyApplication.liveChannelsByCate.put(2, new ArrayList<>());
        for (int seq = 1; seq <= 51; seq++) {
            ChannelFavorites.toggleFavoriteInKind(app, "Kids", channel(seq));
        }
        // the 51st is refused with the "full" message; "All" has no such limit
        assertEquals(50, FavoriteStore.getInstance().getStringSet("isFavoriteChannelKids", null).size());
        assertFalse(ChannelFavorites.isLocked("Channel 51"));
        assertEquals(app.getString(R.string.favCountLimit),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        ChannelFavorites.toggleFavoriteInKind(app, "All", channel(51));
        assertTrue(ChannelFavorites.isLocked("Channel 51"));

        // toggling a favourite again, in any folder, takes it out of the favourites; a folder
        // lists the channels in both its own set and the global one, in seq order
        ChannelFavorites.toggleFavoriteInKind(app, "Sport", channel(3));
        assertFalse(ChannelFavorites.isLocked("Channel 3"));
        // Kids holds 1–50 less 3, which is 49; channel 51, added through "All", makes 50.
        assertEquals(50, ChannelFavorites.getFavoriteChannels(app, "All").size());
        assertEquals(49, ChannelFavorites.getFavoriteChannels(app, "Kids").size());
        // Channel 51 is in the global set but not in Kids, so Kids lists 49 entries, starting at
        // seq "1".
        assertEquals("1", ChannelFavorites.getFavoriteChannels(app, "Kids").get(0).getSeq());
        assertEquals(Collections.emptyList(), ChannelFavorites.getFavoriteChannels(app, "Sport"));

        // toggling off (F8, the channel dialog) takes it out of every folder named in fav_kinds
        new AplayerPrefs(app).putString("fav_kinds", "All,Kids,Add");
        ChannelFavorites.toggleFavorite(app, channel(2));
        assertFalse(ChannelFavorites.isLocked("Channel 2"));
        assertFalse(FavoriteStore.getInstance().getStringSet("isFavoriteChannelKids", null).contains("Channel 2"));
        // Channels 1–51 were favoured and 3 and 2 have been removed, which leaves 49.
        assertEquals(49, MyApplication.liveChannelsByCate.get(2).size());

        ChannelFavorites.clearFavorites();
        // Clearing drops every folder from fav_kinds except "All" and "Add", and deletes each
        // dropped folder's set.
        assertEquals("All,Add", new AplayerPrefs(app).getString("fav_kinds"));
        assertEquals(null, FavoriteStore.getInstance().getStringSet("isFavoriteChannelKids", null));
        assertTrue(MyApplication.liveChannelsByCate.get(2).isEmpty());
    }
}
