/*
 * Binds DramaHistory records to the same focusable tile layout and with the same focus styling as
 * the drama list. The title shows only the drama name, with no date. On each bind the badges, the
 * Dolby icon, the rating and the thumbnail are set from the record. The focus listener installed
 * on each bind restyles the tile, starts the lighting effect, scales and fades it, and reports
 * gains with the layout position to the package-private focusListener when it is set.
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
import com.lanvelor.model.DramaHistory;
import com.lanvelor.view.LightingAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewHistory2Adapter extends BaseQuickAdapter<DramaHistory, BaseViewHolder> {

    /**
     * Layout position of the last tile that gained focus; only the focus listener writes it.
     */
    private int focusedPosition;
    /**
     * Package-private focus callback; while it is null, focus gains are not reported.
     */
    ChannelSelectListener focusListener;

    public NewHistory2Adapter() {
        super(R.layout.framgent_channel_item);
        // Stable ids work together with getItemId, which returns the position.
        setHasStableIds(true);

    }

    @Override
    protected void convert(BaseViewHolder holder, final DramaHistory item) {

        // The listener is set again on every bind, and that replaces the old one, so a recycled
        // view's listener always uses the item bound last.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The position is read when focus arrives, so it reflects the current layout.
                    focusedPosition = holder.getLayoutPosition();

                    if (focusListener != null) {
                        focusListener.onItemFocused(v, holder.getLayoutPosition());
                    }

                    // Selection plus MARQUEE ellipsizing scrolls a long title while it is focused;
                    // on a loss, END ellipsizing truncates it again.
                    holder.getView(R.id.tv_tile_name).setSelected(true);
                    ((TextView) holder.getView(R.id.tv_tile_name)).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.setTextColor(R.id.tv_tile_name, holder.getView(R.id.tv_tile_name).getContext().getResources().getColor(R.color.def_app_color1));


                    // 创建光影效果
                    LightingAnimationView lightingAnimationView = holder.getView(R.id.iv_anim_icon);
                    lightingAnimationView.startLighting();

                    // Focused tiles use the selected Dolby variant. The dp_13 bounds are required
                    // because setCompoundDrawables draws using the drawable's own bounds.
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
                // Runs after either branch, animating scale and the root's alpha in the direction
                // hasFocus gives.
                ViewAnimator.zoomScale(v, hasFocus);
                ViewAnimator.fadeAlpha(holder.getView(R.id.ll_tile_root), hasFocus);
            }
        });

        // The badge shows only for exactly 1080; any other value makes it INVISIBLE, keeping its
        // space.
        if (item.getResolution() == 1080) {
            holder.setVisible(R.id.tv_tile_1080, true);
        } else {
            holder.setVisible(R.id.tv_tile_1080, false);

        }
        // Any non-zero subtitle or track flag shows its badge.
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

        // Binding resets the name's left drawable to the unfocused Dolby icon or clears it, so no
        // icon is left over from a recycled item.
        if (item.getDolby() != 0) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_svg_dolby_one_color);
            drawable.setBounds(0, 0,
                    (int) mContext.getResources().getDimension(R.dimen.dp_13),
                    (int) mContext.getResources().getDimension(R.dimen.dp_13));
            ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(drawable, null, null, null);//只放左边
        } else {
            ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(null, null, null, null);
        }

        // Unlike the drama list, the title is the plain drama name, with no date in brackets.
        holder.setText(R.id.tv_tile_name, item.getDramaname());
        // Ratings are cut to three characters, so "8.75" becomes "8.7". setGone(true) shows the
        // label and setGone(false) makes it GONE when the rating is empty or null.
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
     * Position serves as the id, so ids shift when items are inserted or removed before a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
