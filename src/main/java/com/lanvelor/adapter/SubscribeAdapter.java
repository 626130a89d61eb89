/*
 * Lists SubscribeInfo entries with their duration, programme title and a subscribed or
 * not-subscribed label. The label comes from the shared SubscribeCache map and is read at bind
 * time. Focus gains go to the callback set through setFocusListener.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;

import app.util.SubscribeCache;

import app.listener.ChannelSelectListener;

import com.lanvelor.R;
import com.lanvelor.model.SubscribeInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SubscribeAdapter extends BaseQuickAdapter<SubscribeInfo, BaseViewHolder> {

    ChannelSelectListener focusListener;

    public SubscribeAdapter(Context context) {
        super(R.layout.item_subscribe_title);
    }

    private void onItemFocusChange(BaseViewHolder holder, View v, boolean hasFocus) {
        if (focusListener != null && hasFocus) {
            focusListener.onItemFocused(v, holder.getLayoutPosition());
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, SubscribeInfo item) {
        holder.setText(R.id.subscribe_time, item.getDuration());
        holder.setText(R.id.program_title, item.getProgram());
        // The key is channel name, underscore, date: dname "A" with date "B" gives "A_B".
        String key = item.getChannelInfo().getDname() + "_" + item.getDate();
        // A null map counts as no subscriptions. The label is only rechecked when the row is bound
        // again.
        if (SubscribeCache.subscribeMap != null && SubscribeCache.subscribeMap.containsKey(key)) {
            holder.setText(R.id.subscribed, R.string.subscribed);
        } else {
            holder.setText(R.id.subscribed, R.string.not_subscribed);
        }
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            onItemFocusChange(holder, v, hasFocus);
        });
    }

    /**
     * Passing null turns off focus reports.
     */
    public void setFocusListener(ChannelSelectListener focusListener) {
        this.focusListener = focusListener;
    }


}
