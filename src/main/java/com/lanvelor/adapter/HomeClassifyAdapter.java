/*
 * Binds channel categories into the home screen's category list with a name, a lock marker and a
 * selected colour. The row at selectedPosition uses home_classify_select and other rows are white.
 * Focus gains go to the ChannelSelectListener. The constructor is protected, so instances come
 * from this package or a subclass.
 */
package com.lanvelor.adapter;

import com.lanvelor.R;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.listener.ChannelSelectListener;

import app.util.AppConfig;

import com.lanvelor.model.LiveCateInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The layout id is 0, so the row layout must be set elsewhere.
 */
public class HomeClassifyAdapter extends BaseQuickAdapter<LiveCateInfo, BaseViewHolder> {
    /**
     * This class has no setter for it; when it is null, focus changes do nothing.
     */
    ChannelSelectListener focusListener;
    private Context context;
    /**
     * Defaults to 0, so row 0 is drawn in the select colour, and no method in this class assigns
     * it.
     */
    private int selectedPosition;

    protected HomeClassifyAdapter(Context context) {
        super(0);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, LiveCateInfo liveCateInfo) {
        holder.setText(R.id.tv_classify_name_cn, liveCateInfo.getClassify());
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(holder, v, hasFocus));
        // The lock marker shows only for the category whose cateid equals
        // AppConfig.RequestCodes.favoriteCateId.
        if (liveCateInfo.getCateid() == AppConfig.RequestCodes.favoriteCateId)
            holder.setVisible(R.id.cate_type, true);
        else
            holder.setVisible(R.id.cate_type, false);

        // Both branches set the colour because recycled views keep their last colour.
        if (selectedPosition != -1 && holder.getLayoutPosition() == selectedPosition) {
            holder.setTextColor(R.id.tv_classify_name_cn, ContextCompat.getColor(context, R.color.home_classify_select));
        } else {
            holder.setTextColor(R.id.tv_classify_name_cn, ContextCompat.getColor(context, R.color.white));
        }
    }

    private void onItemFocusChanged(BaseViewHolder holder, View v, boolean hasFocus) {
        // Only focus gains are forwarded; focus loss is ignored.
        if (focusListener != null) {
            if (hasFocus) {
                focusListener.onItemFocused(v, holder.getLayoutPosition());
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
