package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.digi.catsambe.R;

/**
 * Glide 图片加载工具类
 */
public class ImageLoader {

    /**
     * 检测 Context 是否可用于加载图片
     *
     * @param context 需要检测的上下文
     * @return true 如果 Context 可用，false 如果不可用
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 加载图片到ImageView
     *
     * @param context   上下文（建议使用 Activity/Fragment 上下文）
     * @param imageView 目标 ImageView
     * @param imgUrl    图片 URL 或本地路径
     */
    public static void loadImage(Context context, ImageView imageView, String imgUrl) {
        if (!isContextAlive(context)) {
            return;
        }
        // 添加占位图和错误图
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_movie_info_bg)  // 加载中显示的图片
                .error(R.color.image_error_placeholder); // 加载失败显示的图片
        
        Glide.with(context)
                .load(imgUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载图片到ImageView并指定错误图
     *
     * @param context      上下文
     * @param imageView    目标 ImageView
     * @param imgUrl       图片 URL
     * @param errorResId   错误占位图资源 ID
     */
    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String imgUrl, int errorResId) {
        if (!isContextAlive(context)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .error(errorResId);
        
        Glide.with(context)
                .load(imgUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载图片到ImageView并指定占位图和错误图
     *
     * @param context       上下文
     * @param imageView     目标 ImageView
     * @param imgUrl        图片 URL
     * @param placeholderResId  加载中占位图
     * @param errorResId     错误占位图
     */
    public static void loadImageWithPlaceholders(Context context, ImageView imageView, String imgUrl,
                                                 int placeholderResId, int errorResId) {
        if (!isContextAlive(context)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId);
        
        Glide.with(context)
                .load(imgUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载图片到ImageView，并以 poster 图作为缩略图
     *
     * @param context      上下文
     * @param imageView    目标 ImageView
     * @param imgUrl       图片 URL
     * @param placeholderResId  错误占位图
     */
    public static void loadPosterWithThumbnail(Context context, ImageView imageView, String imgUrl, int placeholderResId) {
        if (!isContextAlive(context)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .error(placeholderResId);
        
        // 构造缩略图 URL：将 fanart 替换为 poster
        String thumbUrl = imgUrl.replace("fanart", "poster");
        
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(imgUrl)
                .apply(requestOptions);
        
        // 设置缩略图请求
        requestBuilder.thumbnail(Glide.with(context)
                .load(thumbUrl));
        
        requestBuilder.into(imageView);
    }

    public static void clearMemory(Context context) {
        Glide.with(context).pauseRequests();
    }

    public static void trimMemory(Context context) {
        Glide.with(context).resumeRequests();
    }
}
