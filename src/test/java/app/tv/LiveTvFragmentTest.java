/*
 * Checks the home page's live preview and the fragment behind it. The first test reads what the
 * preview plays, clicks channels, and checks what is played and what is saved in AplayerPrefs,
 * then follows the preview's click into full-screen live. The second recreates the live fragment's
 * view after the channel cache is emptied. Playback is read through the playing helper, with
 * HostServer and ForceTvEngine answering as the hosts.
 */
package app.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.AplayerPrefs;
import app.util.LivePlayer;

import com.drarilin.android.ForceTV;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.activity.FullScreenPlayerActivity;
import com.lanvelor.activity.NewHomeActivity;
import com.lanvelor.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.host.ForceTvEngine;
import stubs.host.HostServer;

/** J5: the live preview on the home page. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvFragmentTest {

    @Test
    public void pickingAChannelPlaysAndSavesItAndThePreviewOpensFullScreen() {
        NewHomeActivity home = AppRunner.launchHome();
        LivePlayer player = LivePlayer.getInstance();
        PlayerView preview = (PlayerView) ((ViewGroup) home.findViewById(R.id.video_container)).getChildAt(0);
        String media = HostServer.start() + "/media";
        // With nothing saved the first channel of category 258 plays.
        assertTrue(AppRunner.idleUntil(() -> (media + "/live/news1.ts").equals(playing(preview))));

        RecyclerView channels = home.findViewById(R.id.home_channel_list_recycle_view);
        // Position 1 is the list's second channel; its holder must already be bound, since
        // findViewHolderForAdapterPosition returns null otherwise.
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Its TVBus line plays through the relay, and the channel is saved for the full screen.
        assertTrue(AppRunner.idleUntil(() -> (media + "/tvbus/news2").equals(playing(preview))));
        assertEquals("News Two", player.getChannelInfo().getDname());
        AplayerPrefs prefs = new AplayerPrefs(home);
        assertEquals("102", prefs.getString("save_channel_id"));
        assertEquals("News Two", prefs.getString("save_channel_name"));
        assertEquals("258", prefs.getString("save_classify_id"));

        // A p2p first line is not previewed: News Two plays on, and the full screen plays the pick.
        ForceTvEngine.start(ForceTV.port, 0, new byte[0]);
        channels.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("103", prefs.getString("save_channel_id"));
        // Read straight after the click without idling: the saved id is already 103 while the
        // preview's URI is still the news2 one.
        assertEquals(media + "/tvbus/news2", playing(preview));
        View container = home.findViewById(R.id.home_player_container);
        container.requestFocus();
        container.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FullScreenPlayerActivity.class.getName(), next.getComponent().getClassName());
        FullScreenPlayerActivity full = Robolectric.buildActivity(FullScreenPlayerActivity.class, next).setup().get();
        PlayerView screen = full.findViewById(R.id.player_view);
        // The full screen plays the saved pick, channel 103, whose URI is on the engine's local
        // port.
        assertTrue(AppRunner.idleUntil(() -> ("http://127.0.0.1:" + ForceTV.port + "/sport1").equals(playing(screen))));
        // The preview's 10 s timer stopped when it left for the full screen: no second one opens.
        assertFalse(AppRunner.idleUntil(() -> {
            Intent again = shadowOf(home).getNextStartedActivity();
            return again != null && again.getComponent() != null
                    && FullScreenPlayerActivity.class.getName().equals(again.getComponent().getClassName());
        }, 11000));
    }

    @Test
    public void thePageMadeAgainBeforeTheChannelsAreLoadedShowsNoneAndKeepsTheSavedOne() {
        NewHomeActivity home = AppRunner.launchHome();
        AplayerPrefs prefs = new AplayerPrefs(home);
        assertEquals("101", prefs.getString("save_channel_id"));
        // Emptying the per-category cache before the view is made again stands for channels not
        // loaded yet.
        MyApplication.liveChannelsByCate.clear();
        ViewPager pages = home.findViewById(R.id.main_viewPager);
        Fragment live = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        // Detach then attach, each with commitNow, tear down and rebuild the view of the same
        // fragment instance synchronously.
        home.getSupportFragmentManager().beginTransaction().detach(live).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(live).commitNow();
        RecyclerView channels = live.getView().findViewById(R.id.home_channel_list_recycle_view);
        assertEquals(0, channels.getAdapter().getItemCount());
        assertEquals("101", prefs.getString("save_channel_id"));
    }

    /**
     * Gives null when the view has no player or the player has no current item, which is why the
     * checks above call equals on the expected string.
     */
    private static String playing(PlayerView view) {
        MediaItem item = view.getPlayer() == null ? null : view.getPlayer().getCurrentMediaItem();
        return item == null ? null : item.playbackProperties.uri.toString();
    }
}
