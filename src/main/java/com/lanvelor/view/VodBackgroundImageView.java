/*
 * A composite view holding a background image and a shadow image, both inflated from
 * layout_vod_background_image. loadImage fetches the URL as a bitmap through Glide. When the
 * bitmap arrives, the image is sized to the full screen height and 60% of the screen width, and
 * the shadow to the same height and half that width. Sizing happens on every load, so the layout
 * does not need fixed dimensions.
 */
package com.lanvelor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.DeviceInfo;

import com.lanvelor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class VodBackgroundImageView extends RelativeLayout {

    private ImageView backgroundView;
    private ImageView shadowView;

    public VodBackgroundImageView(Context context) {
        super(context);
        initViews();
    }

    public VodBackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_vod_background_image, this);
        backgroundView = view.findViewById(R.id.iv_vod);
        shadowView = view.findViewById(R.id.iv_bg);
    }

    public void loadImage(String imageUrl){
        // DiskCacheStrategy.ALL stores both the source data and the decoded result on disk, so
        // reloading the same URL can skip the download.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        RequestBuilder<Bitmap> builder = Glide.with(this.getContext())
                .asBitmap()
                .load(imageUrl);
        // SimpleTarget is not tied to a view's size, so Glide delivers the bitmap at its own size
        // and the views are sized by hand below.
        builder.apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int screenHeight = DeviceInfo.getScreenHeight(getContext());
                //图片宽度固定为屏幕宽度的60%
                int imageWidth = (int)(DeviceInfo.getScreenWidth(getContext()) * 0.6);
                //将屏幕高度赋值给图片视图
                if(backgroundView != null){
                    // Changing the existing params and setting them back triggers a new layout
                    // pass with the new size.
                    ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
                    layoutParams.height = screenHeight;
                    layoutParams.width = imageWidth;
                    backgroundView.setLayoutParams(layoutParams);
                    //加载图片
                    backgroundView.setImageBitmap(resource);
                }

                //将屏幕高度赋值给阴影视图
                ViewGroup.LayoutParams layoutParams = shadowView.getLayoutParams();
                layoutParams.height = screenHeight;
                // The shadow is half the image width, so 1152 becomes 576, at the same screen
                // height.
                layoutParams.width = imageWidth / 2;
                shadowView.setLayoutParams(layoutParams);
            }
        });
    }

}
