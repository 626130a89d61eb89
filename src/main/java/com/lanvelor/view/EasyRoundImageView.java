/*
 * An ImageView that clips its image to a rectangle with selectable rounded corners. Whenever an
 * image is set or the view is resized, the image is turned into a bitmap, wrapped in a clamped
 * BitmapShader and scaled centre-crop style to the full view size. onDraw then fills a rounded
 * path over the padded area with that shader. A radius of zero falls back to normal ImageView
 * drawing. The rounded corners and the radius come only from XML attributes.
 */
package com.lanvelor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.digi.catsambe.R;

/**
 * 图片圆角
 */
public class EasyRoundImageView extends AppCompatImageView {
    /**
     * 每个角的半径
     */
    private float cornerRadius;
    /**图片宽度  */
    private int bitmapWidth;

    /** 图片高度	 */
    private int bitmapHeight;


    /**
     * Last image as a bitmap; null when no image is set or conversion failed, in which case the
     * shader and paint keep their earlier values.
     */
    private Bitmap bitmap;
    private Matrix matrix;
    private Rect bounds;
    private Paint paint;
    private BitmapShader shader;
    /** 指定是否圆角 */
    private boolean isCornerTL, isCornerTR, isCornerBL, isCornerBR;

    public EasyRoundImageView(Context context) {
        super(context);
    }

    public EasyRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public EasyRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Returns null if the drawable is null or if allocation runs out of memory; a ColorDrawable,
     * or a drawable without an intrinsic size, becomes a 1x1 bitmap.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();
        try {
            Bitmap result;
            if (drawable instanceof ColorDrawable) {
                result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                // A drawable without an intrinsic size reports -1, and createBitmap rejects sizes
                // below 1, so such a drawable becomes a 1x1 bitmap like a ColorDrawable.
                result = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return result;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 设置属性化指定图片圆角值，未指定任何角时四角均为圆角
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EasyRoundImageView);
        isCornerTL = ta.getBoolean(R.styleable.EasyRoundImageView_eriv_corner_top_left, false);
        isCornerTR = ta.getBoolean(R.styleable.EasyRoundImageView_eriv_corner_top_right, false);
        isCornerBL = ta.getBoolean(R.styleable.EasyRoundImageView_eriv_corner_bottom_left, false);
        isCornerBR = ta.getBoolean(R.styleable.EasyRoundImageView_eriv_corner_bottom_right, false);
        cornerRadius = ta.getDimension(R.styleable.EasyRoundImageView_eriv_radius, 0);
        ta.recycle();
        // Setting no corner flags means all four corners are rounded, so the flags only restrict
        // rounding when at least one is set.
        if (!isCornerTL && !isCornerBL && !isCornerBR && !isCornerTR) {
            isCornerBL = isCornerBR = isCornerTL = isCornerTR = true;
        }
    }

    /**
     * 根据原始图片构造BitmapShader
     */
    private void updateShader() {
        if (bitmap == null) return;
        // CLAMP repeats the edge pixels outside the bitmap, which only shows where the scaled
        // image does not cover the path.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        updateMatrix();
        invalidate();
    }

    /**
     * 按居中裁剪的方式计算着色器矩阵，使图片铺满视图
     */
    private void updateMatrix() {
        matrix = new Matrix();
        matrix.set(null);
        float dx = 0, dy = 0, scale = 1.0f;
        /** 视图的矩形边界 */
        bounds = new Rect(0, 0, this.getRight() - this.getLeft(), this.getBottom() - this.getTop());
        // Compares aspect ratios by cross-multiplying. A bitmap wider than the view scales to the
        // view height and shifts left to centre; a taller one scales to the width and shifts up.
        // For a 400x200 bitmap in a 300x300 view, 400*300 > 300*200, so scale is 1.5 and dx is
        // (300 - 600) / 2 = -150.
        if (bitmapWidth * bounds.height() > bounds.width() * bitmapHeight) {
            scale = (float) bounds.height() / (float) bitmapHeight;
            dx = (bounds.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = (float) bounds.width() / (float) bitmapWidth;
            dy = (bounds.height() - bitmapHeight * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        // Adding 0.5 before the int cast rounds the offsets to whole pixels.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        shader.setLocalMatrix(matrix);
    }

    /**
     * 按指定的圆角构建矩形区域的路径。
     */
    public void buildRoundRectPath(RectF rect, Path path) {
        // The radius is clamped to half the shorter side, and the clamped value stays in the
        // field: a 100x60 rectangle with radius 40 draws and stores 30.
        float w = rect.right - rect.left;
        float h = rect.bottom - rect.top;

        //四角必须是同一半径，半径不能超过较短边的一半
        if (cornerRadius > w/ 2 || cornerRadius > (h / 2)) {
            //设置最大半径值
            cornerRadius = Math.min(w, h) / 2;
        }

        //从(left+cornerRadius,top)顺时针开始沿着边绘制,第一个点
        path.moveTo(rect.left + cornerRadius, rect.top);
        //终点top,right-cornerRadius
        path.lineTo(rect.right - cornerRadius, rect.top);
        // Arc angles run clockwise from the positive x axis, so 270 starts at the top of the
        // top-right corner and sweeps 90 degrees to its right side. An unrounded corner gets a
        // straight line to the corner point instead.
        if (isCornerTR) {
            path.arcTo(new RectF(rect.right - cornerRadius * 2, rect.top, rect.right, rect.top + cornerRadius * 2), 270, 90);
        } else {
            //直接链接到right,top
            path.lineTo(rect.right, rect.top);
        }
        //下一条直线,终点right,bottom-cornerRadius
        path.lineTo(rect.right, rect.bottom - cornerRadius);
        if (isCornerBR) {
            path.arcTo(new RectF(rect.right - cornerRadius * 2, rect.bottom - cornerRadius * 2, rect.right, rect.bottom), 0, 90);
        } else {
            path.lineTo(rect.right, rect.bottom);
        }
        //下一条直线,终点left+cornerRadius,bottom
        path.lineTo(rect.left + cornerRadius, rect.bottom);
        if (isCornerBL) {
            path.arcTo(new RectF(rect.left, rect.bottom - cornerRadius * 2, rect.left + cornerRadius * 2, rect.bottom), 90, 90);
        } else {
            path.lineTo(rect.left, rect.bottom);
        }
        //下一条直线,终点left,top+cornerRadius
        path.lineTo(rect.left, rect.top + cornerRadius);
        if (isCornerTL) {
            path.arcTo(new RectF(rect.left, rect.top, rect.left + cornerRadius * 2, rect.top + cornerRadius * 2), 180, 90);
        } else {
            //左边向上的直线
            path.lineTo(rect.left, rect.top);
        }
        //闭合path
        path.close();
    }

    /**
     * 用带图片着色器的画笔绘制圆角路径
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A zero radius uses plain ImageView drawing, so scaleType applies as usual.
        if (cornerRadius == 0) {
            super.onDraw(canvas);
        } else {
            if (getDrawable() == null) return;
            // The path covers the padded area, while the shader matrix was built from the whole
            // view, so padding crops the image rather than shrinking it.
            RectF rect = new RectF(
                    this.getPaddingLeft(),
                    this.getPaddingTop(),
                    this.getRight() - this.getLeft() - this.getPaddingRight(),
                    this.getBottom() - this.getTop() - this.getPaddingBottom()
            );
            Path path = new Path();
            buildRoundRectPath(rect, path);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 视图尺寸改变时更新着色器
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The matrix depends on the view size. Before the first layout the bounds are 0x0, which
        // gives a scale of 0, so the shader must be rebuilt once real sizes arrive.
        updateShader();
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Any drawable type is reduced to a bitmap because the shader can only sample bitmaps.
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads back the drawable that the superclass resolved from the resource id.
        bitmap = toBitmap(getDrawable());
        updateShader();

    }


}
