/*
 * Exercises the search screen three ways. Text can be typed and sent with the IME search action,
 * or handed over in an intent extra as voice search does. A third test swaps in a VideoApi that
 * answers slowly for one keyword and with null for another. dramasNamed() counts the catalogue
 * stub's dramas whose lowercase name contains the key, which gives the expected number of results.
 * Each test opens the screen, focuses the keyboard tab where it types, fires searches and then
 * waits on the adapter or the latest toast.
 */
package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanvelor.AppRunner;
import com.lanvelor.R;
import com.lanvelor.application.MyApplication;
import com.lanvelor.jni.VideoApi;
import com.lanvelor.model.DramaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

/** J19: search from the status bar, by typed or spoken text, results paged, a result to its detail. */
@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {

    /** The catalogue's dramas whose name holds the key, as the search finds them. */
    static int dramasNamed(String key) {
        // Rereads the file on each call, so the count always follows the stub.
        int count = 0;
        try {
            for (JsonElement drama : JsonParser.parseReader(new FileReader("stubs/catalogue.json")).getAsJsonObject()
                    .getAsJsonObject("vod").getAsJsonArray("dramas")) {
                // Only the name is lowercased, so the key must already be lowercase; "harbour"
                // matches "Harbour Run 2".
                count += drama.getAsJsonObject().get("dname").getAsString().toLowerCase().contains(key) ? 1 : 0;
            }
        } catch (IOException e) {
            // Wrapped as unchecked so the method can be called inside the idleUntil lambdas.
            throw new UncheckedIOException(e);
        }
        return count;
    }

    @Test
    public void typedTextFindsDramasAndAResultOpensItsDetail() throws Exception {
        NewHomeActivity home = AppRunner.launchHome();
        home.findViewById(R.id.row_serch).performClick();
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // the keyboard tab, then the IME's search action
        search.findViewById(R.id.rb_keyboard).requestFocus();
        EditText text = search.findViewById(R.id.et_search_drama);
        text.setText("harbour");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // Waits for items and for a bound child, because the click below needs a view.
        assertTrue(AppRunner.idleUntil(() -> results.getAdapter().getItemCount() > 0 && results.getChildCount() > 0));
        assertEquals(dramasNamed("harbour"), results.getAdapter().getItemCount());

        // Child 1, the second result, is expected to be Harbour Run 2.
        results.getChildAt(1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        DramaInfo opened = detail.getParcelableExtra("dramaInfo");
        assertEquals("Harbour Run 2", opened.getDname());
    }

    @Test
    public void spokenTextSearchesAfterItsPauseAndEmptyOrUnknownTextFindsNothing() throws Exception {
        AppRunner.launchHome();
        // the voice search of another screen starts this one with the words heard
        Intent spoken = new Intent(RuntimeEnvironment.getApplication(), NewSearchActivity.class)
                .putExtra("voice_search_content", "lantern");
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, spoken).setup().get();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // Spoken text is searched only after a pause, so the main looper is moved 1500 ms ahead
        // before waiting on the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(AppRunner.idleUntil(() -> results.getAdapter().getItemCount() == dramasNamed("lantern")));

        search.findViewById(R.id.rb_keyboard).requestFocus();
        EditText text = search.findViewById(R.id.et_search_drama);
        text.setText("");
        // Empty text gives the hint toast and leaves the grid as it was, here with one item.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.search_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.getAdapter().getItemCount());

        // An unknown word gives the no-results toast and an empty grid.
        text.setText("zzz");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRunner.idleUntil(() -> search.getString(R.string.no_vod_msg).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void aNewKeywordDropsThePendingPageAndAFailedSearchEmptiesTheGridWithItsMessage() {
        NewHomeActivity home = AppRunner.launchHome();
        // Replaces the app's videoApi field by reflection, so every later search goes through this
        // override.
        ReflectionHelpers.setField(MyApplication.getInstance(), "videoApi", new VideoApi() {
            @Override
            public String get_vod_drama_list(String request) {
                // A lantern request sleeps 1000 ms, so its answer comes back after the harbour
                // search has started.
                if (request.contains("lantern")) {
                    // a slow answer
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupted sleep answers null.
                        return null;
                    }
                }
                // zzz answers null, as a failed call would; other keys go to the normal list call.
                return request.contains("zzz") ? null : super.get_vod_drama_list(request);
            }
        });
        home.findViewById(R.id.row_serch).performClick();
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        search.findViewById(R.id.rb_keyboard).requestFocus();
        EditText text = search.findViewById(R.id.et_search_drama);
        RecyclerView results = search.findViewById(R.id.recycler_view);

        text.setText("lantern");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Harbour is searched while lantern is still pending; the late lantern page must not
        // replace its results.
        text.setText("harbour");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRunner.idleUntil(() -> results.getChildCount() > 0));
        // Runs past the lantern delay, so a late page would already have arrived before the count
        // is checked.
        AppRunner.idleUntil(() -> false, 1500);
        assertEquals(dramasNamed("harbour"), results.getAdapter().getItemCount());

        text.setText("zzz");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A null answer shows the network error toast and empties the grid.
        assertTrue(AppRunner.idleUntil(() -> search.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, results.getChildCount());
    }
}
