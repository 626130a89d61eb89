/*
 * Shows a poster image with a title and keeps the DramaInfo it last displayed, loading images
 * through ImageLoader with a placeholder resource. The child views come from include_poster_cell,
 * which the XML constructor inflates, and onFinishInflate looks them up.
 */
package com.lanvelor.view;

import com.lanvelor.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ImageLoader;

import com.lanvelor.model.DramaInfo;

public class SmallMainFrameLayout extends FrameLayout {

    private EasyRoundImageView imgPoster;
    private TextView tvPosterName;
    private DramaInfo dramaInfo;

    /**
     * Inflates no layout; the poster and title views are set up only on the XML constructor path.
     */
    public SmallMainFrameLayout(@NonNull Context context) {
        super(context);
    }

    public DramaInfo getDramaInfo() {
        return dramaInfo;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        try {
            imgPoster = findViewById(R.id.img_poster);
            tvPosterName = findViewById(R.id.tv_poster_title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument is ignored, so the previous info, title and image stay. Otherwise the title
     * and image follow the new info, with poster_default passed as the placeholder.
     */
    public void setDramaInfo(DramaInfo dramaInfo) {
        if(dramaInfo != null) {
            this.dramaInfo = dramaInfo;
            setTitleText(dramaInfo.getDname());
            ImageLoader.loadImageWithPlaceholder(getContext(), imgPoster, dramaInfo.getImage(), R.drawable.poster_default);
        }
    }

    public void setImageResource(int resId) {
        imgPoster.setImageResource(resId);
    }

    /**
     * Passes bg_not_found rather than poster_default as the placeholder, and leaves dramaInfo
     * unchanged.
     */
    public void setImageUrl(String url) {
        ImageLoader.loadImageWithPlaceholder(getContext(), imgPoster, url, R.drawable.bg_not_found);
    }

    public void setTitleText(String text) {
        tvPosterName.setText(text);
    }

    public void setTitleTextColor(int color) {
        tvPosterName.setTextColor(color);
    }

    public void setTitleTextSize(float size) {
        tvPosterName.setTextSize(size);
    }

    /**
     * Attaches include_poster_cell as children of this frame. When the frame is built from XML,
     * onFinishInflate runs afterwards and finds the poster and title views.
     */
    public SmallMainFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.include_poster_cell, this, true);
    }
}
