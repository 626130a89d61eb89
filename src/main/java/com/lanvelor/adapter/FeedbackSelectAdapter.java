/*
 * Lists feedback entries by name for picking one, and keeps the index of the picked entry for
 * callers to read back. Names are read through its own reference to the list given at
 * construction, while the row count comes from the inherited items, which start as the same list.
 * setSelectedPosition stores the index and redraws the rows.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.R;
import com.lanvelor.model.FeedbackInfo;

import java.util.List;

/**
 * 反馈选择适配器
 */
public class FeedbackSelectAdapter extends ItemListAdapter<FeedbackInfo> {

    /**
     * Starts at 0, the first entry.
     */
    private int selectedPosition = 0;
    private List<FeedbackInfo> feedbackList;

    public FeedbackSelectAdapter(Context context, List<FeedbackInfo> feedbacks) {
        super(context, feedbacks);
        this.feedbackList = feedbacks;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position, boolean formScanFeedback, int onoff) {

        // Stored for getSelectedPosition; the rows are then redrawn.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackSelectHolder holder = null;

        if (convertView == null) {
            holder = new FeedbackSelectHolder();
            convertView = inflater.inflate(R.layout.feedback_select_item, null);
            holder.nameText = convertView.findViewById(R.id.feedback_select_name);
            LinearLayout layout = convertView.findViewById(R.id.feedback_select_item);
            convertView.setTag(holder);
        } else {
            holder = (FeedbackSelectHolder) convertView.getTag();
        }

        //反馈名称
        FeedbackInfo item = feedbackList.get(position);
        holder.nameText.setText(item.getName());

        return convertView;
    }

    private class FeedbackSelectHolder {
        TextView nameText;
    }
}
