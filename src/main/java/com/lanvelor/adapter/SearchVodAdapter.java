/*
 * Renders on-screen keyboard keys. Single-character strings appear as text, and longer strings
 * appear as icons for the space, clear, delete and search actions.
 */
package com.lanvelor.adapter;

import android.text.TextUtils;

import com.lanvelor.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearchVodAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchVodAdapter() {
        super(R.layout.item_search_keyboard);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // Length decides the kind of key, so an empty string goes to the text branch. A longer
        // string that matches none of the four names sets no image and keeps whatever the recycled
        // view showed.
        if (item.length() > 1) {
            holder.setGone(R.id.tv_tile_letter, true);

            holder.setVisible(R.id.img_letter, true);
            if (TextUtils.equals(item, "space")) {
                holder.setImageResource(R.id.img_letter, R.drawable.ic_svg_space);
            } else if (TextUtils.equals(item, "clear")) {
                holder.setImageResource(R.id.img_letter, R.drawable.ic_svg_clear);
            } else if (TextUtils.equals(item, "delete")) {
                holder.setImageResource(R.id.img_letter, R.drawable.ic_svg_delete);
            }else if (TextUtils.equals(item, "search")) {
                holder.setImageResource(R.id.img_letter, R.drawable.ic_svg_search_icon);
            }
        } else {
            holder.setVisible(R.id.tv_tile_letter, true);
            holder.setGone(R.id.img_letter, true);
            // The character itself is the label, for example "a" shows as "a".
            holder.setText(R.id.tv_tile_letter, item);
        }
    }
}
