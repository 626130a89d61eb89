/*
 * Renders a list of strings as menu entries. Before display each string has its "_Dolby" and
 * "_cur" markers stripped, and the rest goes through LanguageUtils.nativeName. A small Dolby icon
 * appears when the first marker is present. One entry is drawn selected by position, which
 * setSelectedPosition changes before rebinding the whole list; focus gains go to an optional
 * callback.
 */
package com.lanvelor.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.util.LanguageUtils;

import app.listener.ChannelSelectListener;

import com.lanvelor.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PlayMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Position drawn as selected; starts at the first entry.
     */
    private int selectedPosition = 0;
    ChannelSelectListener focusListener;

    public PlayMenuAdapter() {
        super(R.layout.item_drama_episode_title);
        setHasStableIds(true);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus ) {
                    if (focusListener != null) {
                        focusListener.onItemFocused(v, holder.getLayoutPosition());
                    }
                }

            }
        });
        TextView tileName = holder.getView(R.id.tv_tile_name);

        // Cutting at "_Dolby" also drops everything after it, so "x_Dolby_cur" becomes "x", while
        // "x_cur_Dolby" becomes "x_cur" and the next check reduces it to "x".
        if (item.contains("_Dolby")) {
            item= item.substring(0, item.indexOf("_Dolby"));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_svg_dolby_one_color_little_icon);
            drawable.setBounds(0, 0,
                    (int) mContext.getResources().getDimension(R.dimen.dp_13),
                    (int) mContext.getResources().getDimension(R.dimen.dp_13));
            tileName.setCompoundDrawables(drawable, null, null, null);//只放左边
        } else {
            tileName.setCompoundDrawables(null, null, null, null);
        }
        // The "_cur" marker is only removed here; the selected state comes from selectedPosition,
        // not from this marker.
        if (item.contains("_cur")) {
            item= item.substring(0, item.indexOf("_cur"));
        }
        holder.setText(R.id.tv_tile_name, LanguageUtils.nativeName(item));

        // Both states are set explicitly so a recycled row does not keep a stale selected flag.
        if (holder.getLayoutPosition() == selectedPosition) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
     }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setFocusListener(ChannelSelectListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding every row clears the old selection and marks the new one.
        notifyDataSetChanged();
    }
}
