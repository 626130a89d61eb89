/*
 * Lists ChannelUrlItem entries by name and reports each focus gain, with the row's layout
 * position, to the package-private focusListener when it is set.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;

import app.listener.ChannelSelectListener;

import com.lanvelor.R;
import com.lanvelor.model.ChannelUrlItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ResourceSelectAdapter extends BaseQuickAdapter<ChannelUrlItem, BaseViewHolder> {

    ChannelSelectListener focusListener;

    public ResourceSelectAdapter(Context context) {
        super(R.layout.item_resource_list);
    }

    /**
     * Only gains are forwarded, and only while a listener is present; losses are ignored.
     */
    private void onItemFocusChange(BaseViewHolder holder, View v, boolean hasFocus) {
        if (focusListener != null && hasFocus) {
            focusListener.onItemFocused(v, holder.getLayoutPosition());
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ChannelUrlItem item) {
        holder.setText(R.id.swc_resource_title, item.getName());
        // Set on every bind, replacing the recycled view's previous listener.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            onItemFocusChange(holder, v, hasFocus);
        });
    }


}
