/*
 * Shows channel URL entries in a RecyclerView and records which row the user picks. showItems
 * renames every entry from the first channel_name string, attaches a new adapter, tries to focus
 * the row at the given index and shows the dialog. A row click sets selected and selectedIndex and
 * then dismisses, so callers read getSelectedIndex and isSelected once the dialog has closed.
 */
package com.lanvelor.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.adapter.ResourceSelectAdapter;
import com.lanvelor.model.ChannelUrlItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.digi.catsambe.R;

import java.util.List;

public class ChannelSelectDialog extends BaseDialog {

    private TextView titleView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ResourceSelectAdapter adapter;
    /**
     * Loaded once from the channel_name array resource; only its first element is read, as the
     * source of the name prefix.
     */
    private String[] channelNames;
    private int selectedIndex = 0;
    /**
     * Set only by a row click and never cleared here, so on a reused instance it stays true after
     * the first pick.
     */
    private boolean selected;

    public ChannelSelectDialog(Context context, int dialogType) {
        super(context, R.style.theme_alertdialog, dialogType);

        setContentView(R.layout.dialog_channel);

        titleView = findViewById(R.id.title);
        titleView.setText(R.string.select_channel);

        recyclerView = findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        channelNames = context.getResources().getStringArray(R.array.channel_name);
    }

    private void loadItems(List<ChannelUrlItem> items) {
        if (channelNames == null || channelNames.length == 0) {
            dismiss();
        }

        for (int i=0; i<items.size(); i++) {
            String namePrefix = channelNames[0].substring(0, channelNames[0].length() - 1);
            items.get(i).setName(namePrefix + (i+1));
        }

        // A new adapter is built on every call, replacing the list from any earlier showItems.
        adapter = new ResourceSelectAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(items);

        //设置列表项的点击监听
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemSelected(adapter, view, position);
        });
    }

    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        selected = true;
        selectedIndex = position;
        dismiss();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void showItems(List<ChannelUrlItem> items, int selectedIndex) {
        loadItems(items);
        this.selectedIndex = selectedIndex;

        // findViewByPosition returns null for rows that are not currently laid out, and in that
        // case no focus is requested.
        View selectedChild = layoutManager.findViewByPosition(selectedIndex);
        if (selectedChild != null) {
            selectedChild.requestFocus();
        }

        show();
    }
}
