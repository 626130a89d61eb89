/*
 * Binds recommended DramaInfo items on a detail page, with the same badges, Dolby icon,
 * name(rdate) title, rating and thumbnail as the drama tiles. Drawables and dimensions come from
 * the Context given to the constructor. A focus listener, set again on each bind, scrolls and
 * recolours the title, starts the lighting effect and swaps the Dolby icon. It reports focus to no
 * one and does not scale or fade the tile. Each bind also logs the item's image value.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.util.ImageLoader;

import com.lanvelor.R;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.view.LightingAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VodDetailPageRecommendListAdapter extends BaseQuickAdapter<DramaInfo, BaseViewHolder> {

    /**
     * Context given at construction; it supplies the Dolby drawables and dp_13 sizes in place of
     * the inherited mContext.
     */
    private Context context;

    public VodDetailPageRecommendListAdapter(Context context) {
        super(R.layout.view_vod_detail_page_recommend_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final DramaInfo item) {
        // Replaced on every bind, so a recycled view always reacts with its current item.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Selection with MARQUEE ellipsizing scrolls long titles while focused; on a
                    // loss, END ellipsizing and the dark colour return.
                    holder.getView(R.id.tv_tile_name).setSelected(true);
                    ((TextView) holder.getView(R.id.tv_tile_name)).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.setTextColor(R.id.tv_tile_name, holder.getView(R.id.tv_tile_name).getContext().getResources().getColor(R.color.def_app_color1));

                    // 创建光影效果
                    LightingAnimationView lightingAnimationView = holder.getView(R.id.iv_anim_icon);
                    lightingAnimationView.startLighting();

                    // The selected Dolby icon replaces the normal one while focused. Bounds are
                    // set by hand because setCompoundDrawables uses the drawable's own bounds.
                    if (item.getDolby() != 0) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_svg_dolby_one_color_selected);
                        drawable.setBounds(0, 0,
                                (int) context.getResources().getDimension(R.dimen.dp_13),
                                (int) context.getResources().getDimension(R.dimen.dp_13));
                        ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(drawable, null, null, null);//只放左边
                    } else {
                        ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(null, null, null, null);
                    }

                } else {
                    holder.getView(R.id.tv_tile_name).setSelected(false);
                    ((TextView) holder.getView(R.id.tv_tile_name)).setEllipsize(TextUtils.TruncateAt.END);
                    holder.setTextColor(R.id.tv_tile_name, holder.getView(R.id.tv_tile_name).getContext().getResources().getColor(R.color.def_text_dark));

                    // On a loss the unfocused icon comes back, or the slot stays empty for
                    // non-Dolby items.
                    if (item.getDolby() != 0) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_svg_dolby_one_color);
                        drawable.setBounds(0, 0,
                                (int) context.getResources().getDimension(R.dimen.dp_13),
                                (int) context.getResources().getDimension(R.dimen.dp_13));
                        ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(drawable, null, null, null);//只放左边
                    } else {
                        ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        });

        // Only exactly 1080 shows the badge; otherwise it becomes INVISIBLE and keeps its space.
        if(item.getResolution() == 1080){
            holder.setVisible(R.id.tv_tile_1080, true);
        }else {
            holder.setVisible(R.id.tv_tile_1080, false);

        }
        // Any non-zero subtitle or track flag shows the matching badge.
        if(item.getMsub() != 0){
            holder.setVisible(R.id.tv_subtitle,true);
        }else {
            holder.setVisible(R.id.tv_subtitle,false);
        }

        if(item.getMtrack() != 0){
            holder.setVisible(R.id.tv_multi_sound_track, true);
        }else {
            holder.setVisible(R.id.tv_multi_sound_track, false);
        }

        // Sets the unfocused Dolby icon or clears the slot, so a recycled row drops the previous
        // item's icon.
        if(item.getDolby() != 0){
            Drawable drawable = this.context.getResources().getDrawable(R.drawable.ic_svg_dolby_one_color);
            drawable.setBounds(0, 0,
                    (int) this.context.getResources().getDimension(R.dimen.dp_13),
                    (int) this.context.getResources().getDimension(R.dimen.dp_13));
            ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(drawable, null, null, null);//只放左边
        }else {
            ((TextView) holder.getView(R.id.tv_tile_name)).setCompoundDrawables(null, null, null, null);
        }

        // Builds name(rdate), so dname "A" with rdate "B" gives "A(B)".
        holder.setText(R.id.tv_tile_name, item.getDname()+"("+item.getRdate()+")");

        // Ratings over three characters are cut, so "8.75" shows "8.7". In this library setGone's
        // flag means visible, so an empty or null rating makes the label GONE.
        if (!TextUtils.isEmpty(item.getRtval())) {

            if (item.getRtval().length() > 3) {
                holder.setText(R.id.tv_rate_desc, item.getRtval().substring(0, 3));
            }else {
                holder.setText(R.id.tv_rate_desc, item.getRtval());
            }
            holder.setGone(R.id.tv_rate_desc,true);
        }else {
            holder.setGone(R.id.tv_rate_desc,false);
        }
        // Logs the image value at error level on every bind, under the TAG inherited from the base
        // adapter.
        Log.e(TAG,"item.getImage()="+item.getImage());

        //加载图片
        ImageLoader.loadImage(holder.getView(R.id.img_tile_image).getContext(), holder.getView(R.id.img_tile_image), item.getImage());

    }
}
