/*
 * Binds favourite dramas into cards with a name, cover, rating and badges, and animates a card as
 * it gains or loses focus. Each bind installs a focus listener that records the focused position,
 * reports it to itemFocusListener, switches the name between scrolling and ellipsized text, and
 * swaps the name's color and the white or gray Dolby icon. Badge visibility follows getResolution,
 * getMsub and getMtrack. The rating is cut to three characters.
 */
package com.lanvelor.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.listener.ChannelSelectListener;
import app.util.ImageLoader;
import app.util.ViewAnimator;

import com.lanvelor.R;
import com.lanvelor.model.DramaFavorite;
import com.lanvelor.view.LightingAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VodFavorite2Adapter extends
        BaseQuickAdapter<DramaFavorite, BaseViewHolder> {


    /**
     * The layout position that last gained focus; starts at 0.
     */
    private int selectedPosition = 0;
    /**
     * Optional; focus changes are not reported while it is null.
     */
    ChannelSelectListener itemFocusListener;
    public VodFavorite2Adapter() {
        super(R.layout.item_vod);
        // Ids are positions (see getItemId), so an item's id changes when rows move.
        setHasStableIds(true);
    }


    @Override
    protected void convert(BaseViewHolder helper,  DramaFavorite item) {
        // Set again on every bind so the listener uses this bind's item and holder.
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    selectedPosition = helper.getLayoutPosition();

                    if(itemFocusListener!=null)itemFocusListener.onItemFocused(view, helper.getLayoutPosition());
                    // A marquee scrolls only while the text view is selected, so selection and
                    // ellipsize mode are switched together.
                    helper.getView(R.id.name).setSelected(true);
                    ((TextView)helper.getView(R.id.name)).setEllipsize(TextUtils.TruncateAt.MARQUEE);

                    helper.setTextColor(R.id.name, helper.getView(R.id.name).getContext().getResources().getColor(R.color.item_selected));
                    ((LightingAnimationView)helper.getView(R.id.ani)).startLighting();
                    if(item.getDolby()!=0) {
                        Drawable drawable = mContext.getResources().getDrawable( R.drawable.dolbywhite );
                        // setCompoundDrawables draws only within the drawable's bounds, so the
                        // icon is first sized to px24 square.
                        drawable.setBounds(0, 0, (int)mContext.getResources().getDimension(R.dimen.px24), (int)mContext.getResources().getDimension(R.dimen.px24) );

                        ((TextView)helper.getView(R.id.name)).setCompoundDrawables(drawable, null, null, null );

                    }else {
                        ((TextView)helper.getView(R.id.name)).setCompoundDrawables(null, null, null, null );
                    }


                }else {
                    helper.getView(R.id.name).setSelected(false);
                    ((TextView)helper.getView(R.id.name)).setEllipsize(TextUtils.TruncateAt.END);

                    helper.setTextColor(R.id.name, helper.getView(R.id.name).getContext().getResources().getColor(R.color.text_default));
                    if(item.getDolby()!=0) {
                        Drawable drawable = mContext.getResources().getDrawable( R.drawable.dolbygray );
                        drawable.setBounds(0, 0, (int)mContext.getResources().getDimension(R.dimen.px24), (int)mContext.getResources().getDimension(R.dimen.px24) );
						((TextView)helper.getView(R.id.name)).setCompoundDrawables(drawable, null, null, null );
					}else {
						((TextView)helper.getView(R.id.name)).setCompoundDrawables(null, null, null, null );
					}
				}
                // Scale and fade run on both gain and loss of focus, with hasFocus choosing the
                // direction.
                ViewAnimator.zoomScale(view, hasFocus);
                ViewAnimator.fadeAlpha(helper.getView(R.id.scale), hasFocus);



            }
        });

        // A resolution of 1080 shows channel_epg; any other value hides it.
        if(item.getResolution()==1080)
            helper.setVisible(R.id.channel_epg, true);
        else helper.setVisible(R.id.channel_epg, false);

        if(item.getMsub()!=0)
            helper.setVisible(R.id.channel_fav, true);
        else helper.setVisible(R.id.channel_fav, false);

        if(item.getMtrack()!=0)
            helper.setVisible(R.id.channel_lock, true);
        else helper.setVisible(R.id.channel_lock, false);

		// The unfocused starting state matches focus loss: gray icon for Dolby items, none
		// otherwise.
		if(item.getDolby()!=0) {
			Drawable drawable = mContext.getResources().getDrawable( R.drawable.dolbygray );
			drawable.setBounds(0, 0, (int)mContext.getResources().getDimension(R.dimen.px24), (int)mContext.getResources().getDimension(R.dimen.px24) );
			((TextView)helper.getView(R.id.name)).setCompoundDrawables(drawable, null, null, null );
		}else {
			((TextView)helper.getView(R.id.name)).setCompoundDrawables(null, null, null, null );
		}


        helper.setText(R.id.name, item.getDramaname());
        if(!TextUtils.isEmpty(item.getRtval())) {
            // In this holder setGone(id, true) shows the view and false hides it.
            helper.setGone(R.id.grade, true);
			// Ratings longer than three characters are cut, so "8.75" shows as "8.7".
			if(item.getRtval().length()>3)
				helper.setText(R.id.grade, item.getRtval().substring(0, 3));
			else
				helper.setText(R.id.grade, item.getRtval());
        }
        else helper.setGone(R.id.grade, false);
       // The cover is loaded from the item's image address into the cover view.
       ImageLoader.loadImage(helper.getView(R.id.cover).getContext(), helper.getView(R.id.cover), item.getImage());
    }



    @Override
    public long getItemId(int position) {

        return position;
    }
}
