/*
 * Shows feedback categories in a focusable grid for key navigation. showFeedback rebuilds the six
 * items and a new adapter, then shows. Highlighting is driven by the adapter: losing focus clears
 * it, gaining focus restores it after a 200 ms delayed message, and a selection change cancels
 * that message and highlights the new item at once. Clicking an item posts it on EventBus and
 * dismisses.
 */
package com.lanvelor.dialog;

import com.lanvelor.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvelor.adapter.FeedbackSelectAdapter;
import com.lanvelor.model.FeedbackInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Grid of fixed feedback categories; the chosen one is recorded in selectedIndex and selectedInfo
 * and posted as a FeedbackInfo when an item is clicked.
 */
public class FeedbackDialog extends BaseDialog {

    private GridView grid;
    private FeedbackSelectAdapter adapter;
    private List<FeedbackInfo> items = new ArrayList<>();

    private int selectedIndex;
    private TextView titleView;
    private FeedbackInfo selectedInfo;

    public FeedbackDialog(Context context, int dialogType) {
        super(context, R.style.MyDialog, dialogType);
        setContentView(R.layout.dialog_feedback);
        titleView = findViewById(R.id.favorite_departure_tv);
        titleView.setText(R.string.episode);

        grid = findViewById(R.id.episode_grid);
        // A transparent selector leaves the visible highlight entirely to the adapter.
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid.setOnItemClickListener(new ItemClickHandler());
        grid.setOnItemSelectedListener(new ItemSelectedHandler());
        grid.setOnFocusChangeListener(focusListener);
        grid.setFocusable(true);
    }


    /**
     * Each call clears the list before adding the six items, so repeated shows keep six.
     */
    private void reload() {
        items.clear();
        loadItems();
    }

    private void loadItems() {
        FeedbackInfo fb1 = new FeedbackInfo();
        FeedbackInfo fb2 = new FeedbackInfo();
        FeedbackInfo fb3 = new FeedbackInfo();
        FeedbackInfo fb4 = new FeedbackInfo();
        FeedbackInfo fb5 = new FeedbackInfo();
        FeedbackInfo fb6 = new FeedbackInfo();

        fb1.setId(1);
        fb1.setName(context.getResources().getString(R.string.fb_program));
        fb2.setId(2);
        fb2.setName(context.getResources().getString(R.string.fb_channelsearch));
        fb3.setId(3);
        fb3.setName(context.getResources().getString(R.string.fb_domain));
        fb4.setId(4);
        fb4.setName(context.getResources().getString(R.string.fb_bufferloss));
        fb5.setId(5);
        fb5.setName(context.getResources().getString(R.string.setting_fb));
        fb6.setId(6);
        fb6.setName(context.getResources().getString(R.string.move_fb2));
        items.add(fb1);
        items.add(fb2);
        items.add(fb3);
        items.add(fb4);
        items.add(fb5);
        items.add(fb6);
        // A fresh adapter replaces the old one on each load, so no highlight state carries over
        // between shows.
        adapter = new FeedbackSelectAdapter(context, items);
        grid.setAdapter(adapter);
    }

    /**
     * Every call rebuilds items and adapter before showing.
     */
    public void showFeedback(int selectedIndex) {
        reload();
        show();
    }

    private class ItemClickHandler implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FeedbackDialog.this.selectedIndex = position;
            // The position indexes items directly because the adapter was built from this same
            // list.
            FeedbackDialog.this.selectedInfo = items.get(position);
            // The FeedbackInfo itself is the event, so subscribers receive it by its type.
            EventBus.getDefault().post(FeedbackDialog.this.selectedInfo);
            FeedbackDialog.this.dismiss();
        }
    }

    /**
     * Created on the dialog's construction thread, so messages are handled on that thread's
     * Looper. Message 1001 re-applies the adapter's current position as focused.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                adapter.setSelectedPosition(adapter.getSelectedPosition(), true, -1);
            }
        }
    };
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // May be AdapterView.INVALID_POSITION (-1) when nothing is selected.
            int selectedPosition = grid.getSelectedItemPosition();
            if (!hasFocus) {
                adapter.setSelectedPosition(selectedPosition, hasFocus, -1);
            } else {
                // If an item selection arrives within the 200 ms, onItemSelected removes this
                // message and highlights that item instead.
                handler.sendEmptyMessageDelayed(1001, 200);
            }
        }
    };

    // adapter item selected listener
    private class ItemSelectedHandler implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            handler.removeMessages(1001);
            // Passes the first visible position, while the other calls pass -1.
            adapter.setSelectedPosition(position, grid.isFocused(),
                    grid.getFirstVisiblePosition());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

}
