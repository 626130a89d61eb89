package app.util;

import com.digi.catsambe.R;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Singleton wrapper that displays a URL with shared options and a configurable radius.
 */
public class ImageDisplay {
    private static b.e.a.b.c_2.b_2 displayOptions=new b.e.a.b.c_2.b_2();
    static {
        // 默认图片的显示选项
        displayOptions
                .C(R.drawable.pic_loading)
                .A(R.drawable.pic_loading)
                .B(R.drawable.pic_loading)
                .v(true)
                .w(true)
                .z( b.e.a.b.j.d.EXACTLY_STRETCHED)
                .t(Bitmap.Config.RGB_565); //设置图片的解码类型
    }

    static {
        // 无封面图片的显示选项（构建后未被使用）
        b.e.a.b.c_2.b_2 noCoverOptions=new b.e.a.b.c_2.b_2();
        noCoverOptions
                .C(R.drawable.icon_no_cover)
                .A(R.drawable.icon_no_cover)
                .B(R.drawable.icon_no_cover)
                .v(true)
                .w(true)
                .z( b.e.a.b.j.d.EXACTLY_STRETCHED)
                .t(Bitmap.Config.RGB_565);
    }

    private static ImageDisplay iDisplay = null;

    public static synchronized ImageDisplay getInstance() {
        if (iDisplay == null) {
            iDisplay = new ImageDisplay();

        }
        return iDisplay;
    }

    private ImageDisplay() {
    }

    public void display(ImageView ivIcon, String url,int radius) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL shows the loading drawable directly, with no request made.
            ivIcon.setImageResource(R.drawable.pic_loading);
            return;
        }
        // A radius of 0 means the default of 50.
        radius=radius==0?50:radius;
        // The options object is shared and static, so the radius set here stays for later calls
        // until it is set again.
        displayOptions.y(radius);

        b.e.a.b.c_2 options = displayOptions.u();
        b.e.a.b.d.e().c(url, ivIcon, options);
    }

}
