/*
 * Shows home menu entries as icon-only rows. Each bind sets the icon drawable and a focus
 * listener. Focus is mirrored onto the icon's selected state, and focus gains are forwarded to the
 * ChannelSelectListener.
 */
package com.lanvelor.adapter;

import com.lanvelor.R;
import android.view.View;

import app.listener.ChannelSelectListener;

import com.lanvelor.model.MainSlideMenuItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class IconMainHomeMenuAdapter extends BaseQuickAdapter<MainSlideMenuItem, BaseViewHolder> {
    /**
     * This class has no setter for it; when it is null, only the icon's selected state changes.
     */
    ChannelSelectListener focusListener;

    public IconMainHomeMenuAdapter() {
        super(R.layout.item_home_menu_icon);
    }

    private void onItemFocusChanged(BaseViewHolder holder, View v, boolean hasFocus) {
        if (hasFocus) {
            if (focusListener != null) {
                focusListener.onItemFocused(v, holder.getLayoutPosition());
            }
        }
        // Runs on both gain and loss, so the icon is deselected when focus leaves.
        holder.getView(R.id.iv_menu_icon).setSelected(hasFocus);
    }

    @Override
    protected void convert(BaseViewHolder holder, MainSlideMenuItem item) {
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(holder, v, hasFocus));
        holder.setImageResource(R.id.iv_menu_icon, item.getIconDrawableId());

    }

}
