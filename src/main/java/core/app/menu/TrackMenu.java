package core.app.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.digi.catsambe.R;
import com.lanvelor.adapter.PlayMenuAdapter;
import com.lanvelor.model.VideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Bottom menu of the VOD player, one row per kind: episodes (type 0), subtitles (1), audio tracks
 * (3), speed (4), picture ratio (5) and the problem report (6). A click closes the menu and hands
 * the kind, the position in its row and the row text to the callback.
 */
public class TrackMenu extends PopupWindow {

    /**
     * The player drops the last character and parses the rest as the speed.
     */
    private static final String[] SPEEDS = {"0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "2.0x"};
    /**
     * By the player's positions: the stream's ratio, 16:9, 4:3, the stream's ratio zoomed.
     */
    private static final String[] RATIOS = {"Auto", "16:9", "4:3", "Zoom"};

    private final Context context;
    private final TrackMenuCallback callback;
    private final LinearLayout layout;

    public interface TrackMenuCallback {
        void onItemSelected(int type, int position, String text);
    }

    public TrackMenu(Context context, TrackMenuCallback callback) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.callback = callback;
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        setBackgroundDrawable(new ColorDrawable(0xE0000000));
        setFocusable(true);
    }

    /**
     * Subtitle and audio labels carry the player's "_cur" and "_Dolby" marks; the "_cur" one is
     * shown selected.
     */
    public void show(View anchor, int gravity, List<String> subtitles, List<String> audios,
                     List<VideoInfo> episodes) {
        // Rows from an earlier show are removed, so showing the menu again does not stack rows.
        layout.removeAllViews();
        List<String> episodeNames = new ArrayList<>();
        if (episodes != null) {
            for (VideoInfo info : episodes) {
                episodeNames.add(String.valueOf(info.getEpisode()));
            }
        }
        addRow(0, episodeNames);
        // The list is copied so the two extra entries never reach the caller's list. Unlike
        // episodes, subtitles must not be null.
        List<String> subtitleRow = new ArrayList<>(subtitles);
        // Disable and change are offered only when there is a subtitle. With none, the row is
        // skipped entirely.
        if (!subtitles.isEmpty()) {
            subtitleRow.add(context.getString(R.string.disable_subtitle));
            subtitleRow.add(context.getString(R.string.change_subtitle));
        }
        addRow(1, subtitleRow);
        addRow(3, audios);
        addRow(4, Arrays.asList(SPEEDS));
        addRow(5, Arrays.asList(RATIOS));
        addRow(6, Collections.singletonList(context.getString(R.string.dialog_feedback_title)));
        showAtLocation(anchor, gravity, 0, 0);
    }

    /**
     * An empty list adds no row, so the rows shown depend on the data. Their order follows the
     * calls in show.
     */
    private void addRow(int type, List<String> items) {
        if (items.isEmpty()) {
            return;
        }
        PlayMenuAdapter adapter = new PlayMenuAdapter();
        int selected = -1;
        // If several labels carry "_cur", the last one wins. With none, -1 leaves the row
        // unselected.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).contains("_cur")) {
                selected = i;
            }
        }
        adapter.setSelectedPosition(selected);
        adapter.setNewData(items);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The menu closes before the callback runs.
            dismiss();
            // The position indexes this row's own list. In the subtitle row, subtitles.size() is
            // "disable" and the position after it is "change".
            callback.onItemSelected(type, position, items.get(position));
        });
        RecyclerView row = new RecyclerView(context);
        row.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        row.setAdapter(adapter);
        layout.addView(row);
    }
}
