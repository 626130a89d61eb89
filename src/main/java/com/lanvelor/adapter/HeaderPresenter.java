/*
 * Styles leanback row headers. Each bind hides the header's picture view and shows the row's
 * header name in 22sp bold text, with 5dp padding above and below and the default text color. The
 * item must be a Row for its header to be read. Changes in the row's select level are ignored, so
 * a header looks the same whether or not its row is selected.
 */
package com.lanvelor.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;

import app.util.DeviceInfo;

import com.lanvelor.R;

/**
 * 表头/分组标题显示的展示类，继承RowHeaderPresenter
 * 用于定义分组标题的样式及行为
 */
public class HeaderPresenter extends RowHeaderPresenter {

    /**
     * 绑定数据到ViewHolder并设置展示效果
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        //获取分组标题对象
        HeaderItem rowHeader = item == null ? null : ((Row) item).getHeaderItem();
        // The cast needs the holder to be RowHeaderPresenter's own ViewHolder type.
        ViewHolder headerViewHolder = (ViewHolder) viewHolder;
        //item_picture隐藏
        headerViewHolder.view.findViewById(R.id.item_picture).setVisibility(View.GONE);
        //获取标题文本控件
        TextView titleBar = headerViewHolder.view.findViewById(R.id.text_header);
        //设置分组标题文本
        titleBar.setText(rowHeader.getName());
        //字号设置为22sp
        titleBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        //字体加粗
        titleBar.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        //设置内边距为5dp
        titleBar.setPadding(0,
                DeviceInfo.dpToPx(titleBar.getContext(), 5),
                0,
                DeviceInfo.dpToPx(titleBar.getContext(), 5));
        //设置标题颜色
        titleBar.setTextColor(ContextCompat.getColor(titleBar.getContext(), R.color.text_default));
    }

    /**
     * 空实现，不做处理
     */
    @Override
    protected void onSelectLevelChanged(ViewHolder viewHolder) {
    }
}
