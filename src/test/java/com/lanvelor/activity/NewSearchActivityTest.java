package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.lanvelor.model.DramaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.time.Duration;

/** J19: search from the status bar, by typed or spoken text, results paged, a result to its detail. */
@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {

    /** The catalogue's dramas whose name holds the key, as the search finds them. */
    static int dramasNamed(String key) throws Exception {
        int count = 0;
        for (JsonElement drama : JsonParser.parseReader(new FileReader("stubs/catalogue.json")).getAsJsonObject()
                .getAsJsonObject("vod").getAsJsonArray("dramas")) {
            count += drama.getAsJsonObject().get("dname").getAsString().toLowerCase().contains(key) ? 1 : 0;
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
        assertTrue(AppRunner.idleUntil(() -> results.getAdapter().getItemCount() > 0 && results.getChildCount() > 0));
        assertEquals(dramasNamed("harbour"), results.getAdapter().getItemCount());

        results.getChildAt(1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        DramaInfo opened = detail.getParcelableExtra("dramaInfo");
        assertEquals("Harbour Run 2", opened.getDname());
    }
}
