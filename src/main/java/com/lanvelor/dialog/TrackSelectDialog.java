/*
 * Lets the user pick one audio or subtitle track name from a ListView. showTracks stores the track
 * type, refills the shared item list, sets the title from the type and shows the dialog. A row
 * click records that row's string and dismisses, and callers read getSelectedItem and getTrackType
 * afterwards.
 */
package com.lanvelor.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.lanvelor.adapter.StringAdapter;
import com.digi.catsambe.R;

import java.util.ArrayList;
import java.util.List;

public class TrackSelectDialog extends BaseDialog {

    private TextView titleView;
    private ListView listView;
    private StringAdapter adapter;
    /**
     * The same list object is handed to the adapter and refilled by showTracks rather than
     * replaced.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Empty until a row is clicked and not reset by showTracks, so a pick from an earlier showing
     * remains if the dialog is closed without a click.
     */
    private String selectedItem = "";
    private int trackType;

    public TrackSelectDialog(Context context, int dialogType) {
        super(context, dialogType);

        setContentView(R.layout.dialog_track_select);

        titleView = findViewById(R.id.title);
        listView = findViewById(R.id.list);

        adapter = new StringAdapter(getContext(), items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            onItemSelected(parent, view, position, id);
        });
    }

    private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedItem = items.get(position);
        dismiss();
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public int getTrackType() {
        return trackType;
    }

    /**
     * The given names are copied into the shared list, so later changes to the caller's list do
     * not alter the rows.
     */
    public void showTracks(int trackType, List<String> items) {
        this.trackType = trackType;
        this.items.clear();
        this.items.addAll(items);
        adapter.setItems(this.items);

        // 1 = audio track, anything else = subtitle
        if (trackType == C.TRACK_TYPE_AUDIO) {
            titleView.setText("Audio Track");
        } else {
            titleView.setText("Subtitle");
        }

        show();
    }
}
