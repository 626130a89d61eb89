/*
 * Binds DramaInfo records to focusable tiles that use the framgent_channel_item layout. Each bind
 * fills the fixed parts of the tile: the 1080, subtitle and multi-track badges, the Dolby icon,
 * the title, the rating and the thumbnail. It also installs a focus listener that restyles the
 * tile when focus moves. On a gain the title scrolls, changes to the accent colour and gets the
 * selected Dolby icon, the lighting effect starts, and the tile scales and fades; a loss reverses
 * the styling. Focus gains are also passed, with the tile's layout position, to the callback set
 * through setFocusListener.
 */
package com.lanvelor.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.ImageLoader;
import app.util.ViewAnimator;

import app.listener.ChannelSelectListener;

import com.lanvelor.R;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.view.LightingAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewDramaInfoAdapter extends BaseQuickAdapter<DramaInfo, BaseViewHolder> {

    /**
     * Layout position of the tile that most recently gained focus; only the focus listener writes
     * it.
     */
    private int focusedPosition;
    /**
     * Optional focus callback; while it is null, focus gains are not reported.
     */
    ChannelSelectListener focusListener;

    public NewDramaInfoAdapter() {
        super(R.layout.framgent_channel_item);
        // Stable ids come from getItemId below, which returns the position itself.
        setHasStableIds(true);
    }

    @Override
    protected void convert(BaseViewHolder holder, final DramaInfo item) {

        // setOnFocusChangeListener replaces any earlier listener, so a recycled tile always reacts
        // with the item and holder of its latest bind.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The position is read when focus arrives, not at bind time, so it matches the
                    // current layout even after items move.
                    focusedPosition = holder.getLayoutPosition();

                    if (focusListener != null) {
                        focusListener.onItemFocused(v, holder.getLayoutPosition());
                    }

                    // setSelected(true) together with MARQUEE ellipsizing lets a long title scroll
                    // while focused; a loss of focus goes back to END ellipsizing and the dark
                    // text colour.
                    holder.getView(R.id.tv_tile_name).setSelected(true);
                    ((TextView) holder.getView(R.id.tv_tile_name)).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.setTextColor(R.id.tv_tile_name, holder.getView(R.id.tv_tile_name).getContext().getResources().getColor(R.color.def_app_color1));


                    // 创建光影效果
                    LightingAnimationView lightingAnimationView = holder.getView(R.id.iv_anim_icon);
                    lightingAnimationView.startLighting();

                    // Focus swaps in the selected Dolby icon. setCompoundDrawables draws with the
                    // drawable's own bounds, unlike the intrinsic-bounds variant, so the bounds
                    // are set here to a dp_13 square.
                    if (item.getDolby() != 0) {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_svg_dolby_one_color_selected);
                        drawable.setBounds(0, 0,
                                (int) mContext.getResources().getDimension(R.dimen.dp_13),
                                (int) mContext.getResources().getDimension(R.dimen.dp_13));
                        ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(drawable, null, null, null);//只放左边
                    } else {
                        ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(null, null, null, null);
                    }

                } else {
                    holder.getView(R.id.tv_tile_name).setSelected(false);
                    ((TextView) holder.getView(R.id.tv_tile_name)).setEllipsize(TextUtils.TruncateAt.END);
                    holder.setTextColor(R.id.tv_tile_name, holder.getView(R.id.tv_tile_name).getContext().getResources().getColor(R.color.def_text_dark));

                    if (item.getDolby() != 0) {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_svg_dolby_one_color);
                        drawable.setBounds(0, 0,
                                (int) mContext.getResources().getDimension(R.dimen.dp_13),
                                (int) mContext.getResources().getDimension(R.dimen.dp_13));
                        ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(drawable, null, null, null);//只放左边
                    } else {
                        ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(null, null, null, null);
                    }
                }
                // Both branches end here, so the zoom and fade run with the same hasFocus flag for
                // gain and loss alike.
                ViewAnimator.zoomScale(v, hasFocus);
                ViewAnimator.fadeAlpha(holder.getView(R.id.ll_tile_root), hasFocus);
            }
        });
        // Only an exact 1080 shows the badge; 720 or 2160 hide it. In this library
        // setVisible(false) means INVISIBLE, so the badge keeps its space.
        if (item.getResolution() == 1080) {
            holder.setVisible(R.id.tv_tile_1080, true);
        } else {
            holder.setVisible(R.id.tv_tile_1080, false);

        }
        // Any non-zero flag counts as present, here for subtitles and below for multiple sound
        // tracks.
        if (item.getMsub() != 0) {
            holder.setVisible(R.id.tv_subtitle, true);
        } else {
            holder.setVisible(R.id.tv_subtitle, false);
        }

        if (item.getMtrack() != 0) {
            holder.setVisible(R.id.tv_multi_sound_track, true);
        } else {
            holder.setVisible(R.id.tv_multi_sound_track, false);
        }

        // Binding draws the unfocused Dolby icon or clears the slot. Clearing matters because a
        // recycled tile may still carry the previous item's icon.
        if (item.getDolby() != 0) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_svg_dolby_one_color);
            drawable.setBounds(0, 0,
                    (int) mContext.getResources().getDimension(R.dimen.dp_13),
                    (int) mContext.getResources().getDimension(R.dimen.dp_13));
            ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(drawable, null, null, null);//只放左边
        } else {
            ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(null, null, null, null);
        }

        // Name and rdate are joined as name(rdate): dname "A" with rdate "B" gives "A(B)".
        holder.setText(R.id.tv_tile_name, item.getDname() + "(" + item.getRdate() + ")");

        // Ratings longer than three characters keep only the first three, so "8.75" shows as "8.7"
        // and "7.5" stays as it is. With this library's setGone the flag means visible: a
        // non-empty value shows the label, and an empty or null one sets it to GONE.
        if (!TextUtils.isEmpty(item.getRtval())) {

            if (item.getRtval().length() > 3) {
                holder.setText(R.id.tv_rate_desc, item.getRtval().substring(0, 3));
            } else {
                holder.setText(R.id.tv_rate_desc, item.getRtval());
            }
            holder.setGone(R.id.tv_rate_desc, true);
        } else {
            holder.setGone(R.id.tv_rate_desc, false);
        }

        //加载图片
        ImageLoader.loadImage(holder.getView(R.id.iv_thumb_icon).getContext(), holder.getView(R.id.iv_thumb_icon), item.getImage());
    }

    /**
     * Replaces the focus callback; passing null stops the reports.
     */
    public void setFocusListener(ChannelSelectListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * Ids equal positions, so an item's id changes whenever items are inserted or removed before
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
