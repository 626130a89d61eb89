/*
 * Lists feedback entries as a 1-based number and a name, drawing from the inherited items list.
 * getView inflates a row once, keeps its two text views in a holder stored as the view's tag, and
 * bindData fills them for each position. setData swaps the list and redraws.
 */
package com.lanvelor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.R;
import com.lanvelor.model.FeedbackInfo;

import java.util.List;

public class FeedbackAdapter extends ItemListAdapter<FeedbackInfo> {

    public FeedbackAdapter(Context context, List<FeedbackInfo> feedbacks) {
        super(context, feedbacks);
        this.context = context;
    }

    private void bindViews(FeedbackHolder holder, View convertView) {
        holder.numberText = convertView.findViewById(R.id.channel_index);
        holder.nameText = convertView.findViewById(R.id.feedback_name);
    }

    @SuppressLint("NewApi")
    private void bindData(FeedbackHolder holder, int position) {
        FeedbackInfo feedback = items.get(position);

        // The shown number is position plus one, so the first row reads "1".
        holder.numberText.setText(String.valueOf(position+1));
        holder.nameText.setText(feedback.getName());

    }

    public void setData(List<FeedbackInfo> feedbacks) {
        // The row count comes from the base class, which reports 0 for a null list.
        this.items = feedbacks;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackHolder holder = null;
        if (convertView == null) {
            holder = new FeedbackHolder();
            convertView = inflater.inflate(R.layout.feedback_item, null);
            bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedbackHolder) convertView.getTag();
        }
        bindData(holder, position);
        return convertView;
    }

    static class FeedbackHolder {
        TextView nameText;
        TextView numberText;
    }
}
