/*
 * A poster tile that pairs a rounded poster image with a title and keeps the DramaInfo it was last
 * given, so callers can read back which item a tile shows. The child views are looked up once
 * inflation finishes, and the setters then write straight into them.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ImageLoader;

import com.lanvelor.model.DramaInfo;
import com.digi.catsambe.R;

/**
 * 首页-片单条目
 */
public class BigMainFrameLayout extends FrameLayout {

    private EasyRoundImageView posterImage;
    private TextView titleText;
    private DramaInfo dramaInfo;

    public BigMainFrameLayout(@NonNull Context context) {
        super(context);
    }

    public DramaInfo getDramaInfo(){
        return dramaInfo;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Finds the poster and title among the children added by the big_drama_item layout, which
        // the two-argument constructor inflates into this frame.
        posterImage=findViewById(R.id.poster);
        titleText=findViewById(R.id.title_tv);
    }

    public void setDramaInfo(DramaInfo dramaInfo) {
        // A null item is ignored, leaving the previous item, title and image in place.
        if(dramaInfo!=null){
            this.dramaInfo = dramaInfo;
            titleText.setText(dramaInfo.getDname());
            ImageLoader.loadImageWithPlaceholder(getContext(),posterImage,dramaInfo.getImage(),R.drawable.list_iten_bg);
        }
    }

    public void setImageResource(int resId){
        posterImage.setImageResource(resId);
    }

    public void setImageUrl(String url){

        ImageLoader.loadImageWithPlaceholder(getContext(),posterImage,url, R.drawable.focus_drawable);
    }

    public void setTitleText(String title){
        titleText.setText(title);
    }

    public void setTitleTextColor(int color){
        titleText.setTextColor(color);
    }

    public void setTitleTextSize(float size){
        titleText.setTextSize(size);
    }

    public BigMainFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.big_drama_item,this,true);
    }

}
