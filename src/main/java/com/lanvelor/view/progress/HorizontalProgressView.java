/*
 * Draws a horizontal pill-shaped progress bar: a rounded outline, a filled rounded bar whose right
 * edge sits at progressWidth, and a percentage label. onMeasure stores viewWidth and viewHeight
 * and makes the corner radius half the height. setProgress turns a 0–100 value into progressWidth
 * using the viewWidth stored at that moment, then requests a redraw. onDraw paints the outline,
 * then the bar, then the text, so the label always sits on top. Every constructor builds the three
 * paints once from color resources.
 */
package com.lanvelor.view.progress;

import com.lanvelor.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class HorizontalProgressView extends View{

    private Paint progressPaint;

    private Paint backgroundPaint;

    private Paint textPaint;


    private int viewWidth;

    private int viewHeight;

    /**
     * 当前进度方块的宽度
     */
    private float progressWidth;

    /**
     * 圆角的半径
     */
    private int radius;

    /**
     * 内边距
     */
    private int padding = 5;

    /**
     * 描边宽度
     */
    private int strokeWidth = 4;

    /**
     * 进度数字文本的字体大小
     */
    private int textSize = 15;

    public HorizontalProgressView(Context context) {
        super(context);
        initPaints();

    }


    /**
     * Converts 20dp to pixels, adding 0.5 before truncating to round to nearest; for example,
     * density 2.75 gives 55.5, which becomes 55.
     */
    private int getDefaultHeight() {
        return (int) (20 * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }


    private void drawBackground(Canvas canvas) {
        // The rectangle is inset by padding on every side; progressPaint uses STROKE style, so
        // only the rounded outline is drawn, with its line centered on the rectangle's edge.
        RectF rectBackground = new RectF(padding, padding, viewWidth - padding, viewHeight - padding);
        canvas.drawRoundRect(rectBackground, radius, radius, progressPaint);

    }

    private void drawProgress(Canvas canvas) {
        // At zero nothing is drawn; otherwise the bar starts inside the outline by padding plus
        // strokeWidth, and its right edge is progressWidth measured from the view's left edge.
        if (progressWidth != 0) {
            RectF rect = new RectF(padding + strokeWidth, padding + strokeWidth, progressWidth, viewHeight - padding - strokeWidth);
            canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        }

    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setColor(getResources().getColor(R.color.progress_bg));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.progress_def));
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getResources().getColor(R.color.progress_bg));
        textPaint.setTextSize(spToPx(textSize));
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private void drawPercentText(Canvas canvas) {
        // 计算文本绘制的高度和宽度
        int progress = (int) (progressWidth / (viewWidth - padding - strokeWidth) * 100);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Only the first two characters of "100%" are measured, and the start x is centered on
        // that width, so the label's left edge stays put as the digit count changes.
        int textWidth = (int) textPaint.measureText("100%", 0, 2);
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int startX = getWidth() / 2 - textWidth / 2;
        // The baseline is placed a quarter of the text height below center to approximate vertical
        // centering, since drawText positions by baseline, not by top.
        int startY = getHeight() / 2 + textHeight / 4;
        // Any value at or above 100 is shown as "100%".
        if (progress < 100) {
            canvas.drawText(progress + "%", startX, startY, textPaint);
        }else {
            canvas.drawText("100%", startX, startY, textPaint);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
        drawPercentText(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Under UNSPECIFIED the width becomes 0, which also makes the track length in setProgress
        // negative.
        if (modeWidth == MeasureSpec.AT_MOST || modeWidth == MeasureSpec.EXACTLY) {
            viewWidth = sizeWidth;
        }else {
            viewWidth = 0;
        }
        //这里需要重新设置高度
        if (modeHeight != MeasureSpec.AT_MOST && modeHeight != MeasureSpec.UNSPECIFIED) {
            viewHeight = sizeHeight;
        } else {
            viewHeight = getDefaultHeight();
        }
        // Half the height turns both ends of the outline and the bar into semicircles.
        radius = viewHeight / 2;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setProgress(int progress) {
        // 减去头尾的线宽部分 - strokeWidth
        progressWidth = (viewWidth - padding - strokeWidth) * progress / 100f;

        invalidate();
    }

    public void setDuration(long duration) {
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

}
