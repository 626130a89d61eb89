package app.util;

import com.digi.catsambe.R;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Singleton wrapper that displays a URL with shared options and a configurable delay before loading.
 */
public class ImageDisplay {
    private static DisplayImageOptions.Builder displayOptions=new DisplayImageOptions.Builder();
    static {
        // 默认图片的显示选项
        displayOptions
                .showImageOnLoading(R.drawable.pic_loading)
                .showImageForEmptyUri(R.drawable.pic_loading)
                .showImageOnFail(R.drawable.pic_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565); //设置图片的解码类型
    }

    static {
        // 无封面图片的显示选项（构建后未被使用）
        DisplayImageOptions.Builder noCoverOptions=new DisplayImageOptions.Builder();
        noCoverOptions
                .showImageOnLoading(R.drawable.icon_no_cover)
                .showImageForEmptyUri(R.drawable.icon_no_cover)
                .showImageOnFail(R.drawable.icon_no_cover)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    private static ImageDisplay instance = null;

    public static synchronized ImageDisplay getInstance() {
        if (instance == null) {
            instance = new ImageDisplay();

        }
        return instance;
    }

    private ImageDisplay() {
    }

    public void display(ImageView ivIcon, String url,int delayMillis) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL shows the loading drawable directly, with no request made.
            ivIcon.setImageResource(R.drawable.pic_loading);
            return;
        }
        // A delay of 0 means the default of 50 ms.
        delayMillis=delayMillis==0?50:delayMillis;
        // The options object is shared and static, so the delay set here stays for later calls
        // until it is set again.
        displayOptions.delayBeforeLoading(delayMillis);

        DisplayImageOptions options = displayOptions.build();
        ImageLoader.getInstance().displayImage(url, ivIcon, options);
    }

}
