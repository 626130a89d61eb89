/*
 * Lists favourite group names, with the last row labelled from R.string.fav_add in place of its
 * data entry. Focus gains update focusPosition and refresh the whole list, so only the focused row
 * is drawn selected. Clicks and long clicks pass the row position to the FavKindsListener.
 */
package com.lanvelor.adapter;

import com.lanvelor.R;
import android.view.View;

import app.listener.FavKindsListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FavKindsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    FavKindsListener itemListener;
    private int focusPosition;

    public FavKindsAdapter() {
        super(R.layout.item_fav_kinds);
        setHasStableIds(true);
    }

    @Override
    protected void convert(BaseViewHolder holder, String kind) {

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Recorded even for the last (add) row, but that row returns before the
                    // listener and the refresh, so its selected state is not redrawn until the
                    // next refresh.
                    focusPosition = holder.getLayoutPosition();
                    if (holder.getLayoutPosition() == mData.size() - 1) {
                        return;
                    }
                    if (itemListener != null) {
                        itemListener.onItemFocused(v, holder.getLayoutPosition());
                    }
                    // Rebinds every row so the selected state set in convert moves to the new
                    // focusPosition.
                    notifyDataSetChanged();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemLongClick(holder.getLayoutPosition());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        // With data ["A","B","x"], the rows show A, B and the fav_add text; whatever the last
        // entry holds is never displayed.
        if (holder.getLayoutPosition() == mData.size() - 1) {
            holder.setText(R.id.tv_channel_name_left, mContext.getString(R.string.fav_add));
        } else {
            holder.setText(R.id.tv_channel_name_left, kind);
        }
        // Set on every bind because recycled views keep their earlier selected state.
        if (holder.getLayoutPosition() == focusPosition) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only data entries, leaving out any header, footer or empty view the base class
        // could add.
        return mData.size();
    }


    public int getFocusPosition() {
        return focusPosition;
    }

    public void setItemListener(FavKindsListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Notifies the whole list so both the old and the new row repaint.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
