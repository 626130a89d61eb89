/*
 * Loads its list from MyApplication.liveChannelsByCate each time it is made visible. Until a load
 * finds a non-empty list, channels stays null and clicks do nothing. The adapter is created on the
 * first load and reused afterwards, and after each toggle it gets the same list again so the rows
 * redraw.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AppConfig;
import app.util.ChannelFavorites;

import com.lanvelor.R;
import com.lanvelor.adapter.LiveChannelAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.LiveChannelInfo;

import java.util.List;
import java.util.Map;

/**
 * Shows the channels cached for category allChannelsCateId, with a selected index and a total
 * count. Clicking toggles favorite status.
 */
public class FavoriteChannelView extends LinearLayout {
    /**
     * Null until a visible load finds a non-empty cached list.
     */
    private List<LiveChannelInfo> channels;

    private TextView indexText;
    private TextView countText;
    private LiveChannelAdapter adapter;
    private ListView listView;

    public FavoriteChannelView(Context context) {
        super(context);
        initViews();
    }

    public FavoriteChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_favorite_channels, this);

        indexText = findViewById(R.id.tv_index);
        countText = findViewById(R.id.tv_count);
        listView = findViewById(R.id.lv_favorite_channels);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            onChannelClicked(parent, view, position, id);
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions start at 0, so the label shows position + 1; selecting the
                // first row shows 1.
                indexText.setText(String.valueOf(position + 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void onChannelClicked(AdapterView parent, View view, int position, long id) {
        if (channels == null || channels.isEmpty()) {
            return;
        }

        ChannelFavorites.toggleFavorite(getContext(), channels.get(position));

        // Rebinds the same list so each row shows its new favorite state.
        adapter.setData(channels);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            Map<Integer, List<LiveChannelInfo>> map = MyApplication.liveChannelsByCate;

            // With no map, or an empty list for the category, nothing changes and any earlier list
            // stays on screen.
            if (map == null) {
                return;
            }

            if (map.get(AppConfig.RequestCodes.allChannelsCateId) == null || map.get(AppConfig.RequestCodes.allChannelsCateId).isEmpty()) {
                return;
            }

            channels = map.get(AppConfig.RequestCodes.allChannelsCateId);
            // The count label carries the slash; 120 channels show as "/120" next to the index
            // label.
            countText.setText("/" + channels.size());

            if (adapter == null) {
                adapter = new LiveChannelAdapter(getContext(), channels);
            }

            // The adapter is set again on every load, even when the one created earlier is reused.
            listView.setAdapter(adapter);
            adapter.setData(channels);
        }
    }
}
