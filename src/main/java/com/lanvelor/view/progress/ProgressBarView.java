/*
 * Draws a circular progress ring: a full 360° background ring with a progress arc over it, whose
 * sweep grows with a 0–100 value, both stroked with round caps. setProgress stores the sweep angle
 * and invalidates. onDraw paints the background ring first, so the arc overlays it. Both arcs take
 * their bounds from getWidth and getHeight at draw time, so the ring follows the laid-out size and
 * becomes an ellipse in a non-square view.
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

public class ProgressBarView extends View{

    private Paint progressPaint;

    private Paint backgroundPaint;

    private Paint textPaint; // 进度数字绘制

    // 进度
    private float progressAngle;
    private int strokeWidth = 20; // 进度条的宽度

    private int textSize = 22; // 文本的字体大小



    public ProgressBarView(Context context) {
        super(context);
        initPaints();
    }

    private void drawBackground(Canvas canvas ) {
        // The stroke is centered on the oval's edge, so insetting by the full strokeWidth keeps
        // the whole stroke inside the view with room to spare.
        RectF rect = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() -  strokeWidth);
        canvas.drawArc(rect, 0, 360, false, backgroundPaint);
    }

    private void drawProgress(Canvas canvas, float sweepAngle) {
        RectF rect = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() -  strokeWidth);
        // Angle 0 is the three o'clock position and the sweep runs clockwise; useCenter false
        // draws only the arc, with no wedge back to the center.
        canvas.drawArc(rect, 0, sweepAngle, false, progressPaint);
    }

    /**
     * Both ring paints share the same stroke width and round cap and differ only in color, so the
     * arc reads as a colored segment over the background ring.
     */
    private void initPaints() {
        // 进度背景色
        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.progress_bg));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setColor(getResources().getColor(R.color.progress_def));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND );
        progressPaint.setStrokeWidth(strokeWidth);


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getResources().getColor(R.color.progress_bg));
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND );
        textPaint.setTextSize(spToPx(textSize));
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    //获取文本的高度
    private int getTextHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent gives the full line height, rounded up to
        // whole pixels.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    private void drawText(Canvas canvas) {
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas, progressAngle);
        drawText(canvas);
    }

    public void setDuration(long duration) {
    }

    public void setProgress(int progress) {
        // Maps 100 to a full circle: 25 gives 90°, and 33 gives 118.8° because dividing by 100f
        // keeps the fraction.
        progressAngle = progress * 360 / 100f;

        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

}
