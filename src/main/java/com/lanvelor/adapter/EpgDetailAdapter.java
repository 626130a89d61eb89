/*
 * Binds EPG programme entries (time range and title) into a list and picks a status icon from
 * getState. State 0 shows iv_tip, -1 shows iv_play, and -2 or any other value hides both. Focus
 * gains are forwarded to the ChannelSelectListener given through setFocusListener.
 */
package com.lanvelor.adapter;

import com.lanvelor.R;
import android.content.Context;
import android.view.View;

import app.listener.ChannelSelectListener;

import com.lanvelor.model.EpgDetailItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class EpgDetailAdapter extends BaseQuickAdapter<EpgDetailItem, BaseViewHolder> {
    ChannelSelectListener focusListener;

    public EpgDetailAdapter(Context context) {
        super(R.layout.item_epg_detail);
        // The context goes into the base class's mContext field; this class keeps no field of its
        // own.
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, EpgDetailItem item) {
        holder.setText(R.id.tv_time, item.getDuration());
        holder.setText(R.id.tv_title, item.getTitle());
        // Every branch sets both icons, so a recycled row never keeps the other state's icon.
        if (item.getState() == -2) {
            holder.setVisible(R.id.iv_tip, false);
            holder.setVisible(R.id.iv_play, false);
        } else if (item.getState() == 0) {
            holder.setVisible(R.id.iv_tip, true);
            holder.setVisible(R.id.iv_play, false);
        } else if (item.getState() == -1) {
            holder.setVisible(R.id.iv_play, true);
            holder.setVisible(R.id.iv_tip, false);
        } else {
            holder.setVisible(R.id.iv_tip, false);
            holder.setVisible(R.id.iv_play, false);
        }
        // The listener is replaced on every bind so it refers to this holder.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(holder, v, hasFocus));
    }

    private void onItemFocusChanged(BaseViewHolder holder, View v, boolean hasFocus) {
        // With no listener set, focus changes do nothing.
        if (focusListener != null) {
            if (hasFocus) {
                focusListener.onItemFocused(v, holder.getLayoutPosition());
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, but setHasStableIds is not called in this adapter.
        return position;
    }

    public void setFocusListener(ChannelSelectListener focusListener) {
        this.focusListener = focusListener;
    }
}
