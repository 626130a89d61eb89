/*
 * Shows home menu entries as rows with text and an icon. Each bind sets both views and a focus
 * listener. Focus changes are logged through DebugLog and mirrored onto both views' selected
 * state, and focus gains are forwarded to the ChannelSelectListener.
 */
package com.lanvelor.adapter;

import com.lanvelor.R;
import android.view.View;

import app.listener.ChannelSelectListener;

import app.util.DebugLog;

import com.lanvelor.model.MainSlideMenuItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MainHomeMenuAdapter extends BaseQuickAdapter<MainSlideMenuItem, BaseViewHolder> {
    /**
     * This class has no setter for it; when it is null, only the selected states change.
     */
    ChannelSelectListener focusListener;

    public MainHomeMenuAdapter() {
        super(R.layout.item_home_menu);
    }

    private void onItemFocusChanged(BaseViewHolder holder, View v, boolean hasFocus) {
        DebugLog.getInstance().info("hasFocus=" + hasFocus);
        if (hasFocus) {
            if (focusListener != null) {
                focusListener.onItemFocused(v, holder.getLayoutPosition());
            }
        }
        // Both views get the same selected state on gain and loss, so text and icon change
        // together.
        holder.getView(R.id.tv_menu_txt).setSelected(hasFocus);
        holder.getView(R.id.iv_menu_icon).setSelected(hasFocus);
    }

    @Override
    protected void convert(BaseViewHolder holder, MainSlideMenuItem item) {
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(holder, v, hasFocus));

        holder.setText(R.id.tv_menu_txt, item.getMenuTxt());
        holder.setImageResource(R.id.iv_menu_icon, item.getIconDrawableId());

    }

}
