package com.lanvelor.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.a0;
import androidx.leanback.widget.b1;
import androidx.leanback.widget.c1;
import androidx.leanback.widget.v0;

import app.util.DeviceInfo;

import com.lanvelor.R;

/**
 * 表头/分组标题显示的展示类，继承c1
 * 用于定义分组标题的样式及行为
 */
public class HeaderPresenter extends c1 {

    /**
     * 绑定数据到ViewHolder并设置展示效果
     */
    @Override
    public void c(v0.a_2 viewHolder, Object item) {
        //获取分组标题对象
        a0 rowHeader = item == null ? null : ((b1) item).a();
        // Casting assumes the holder was made by this presenter; a null item throws on the title
        // line.
        a_2 headerViewHolder = (a_2) viewHolder;
        //item_picture隐藏
        headerViewHolder.a_5.findViewById(R.id.item_picture).setVisibility(View.GONE);
        //获取标题文本控件
        TextView titleBar = (TextView) headerViewHolder.a_5.findViewById(R.id.text_header);
        //设置分组标题文本
        titleBar.setText(rowHeader.c());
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
    protected void l(a_2 viewHolder) {
    }
}
