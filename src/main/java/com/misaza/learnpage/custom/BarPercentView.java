/*
 * Draws a horizontal progress bar with rounded ends: a grey full-width track and a blue fill whose
 * width follows percentage. Setting percentage redraws the view, so an ObjectAnimator on the
 * "percentage" property animates the fill.
 */
package com.misaza.learnpage.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条：浅灰色圆角底条，上面按 percentage（0-100）画出蓝色的已完成部分。
 * MainActivity 用 ObjectAnimator.ofFloat(bar, "percentage", ...) 驱动。
 */
public class BarPercentView extends View {
    private float percentage;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BarPercentView(Context context) {
        this(context, null);
    }

    public BarPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xFFE0E0E0);
        fillPaint.setColor(0xFF4A90E2);
    }

    /**
     * ObjectAnimator uses this getter to read the start value when it is given only an end value.
     */
    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the height, so both ends of the track and the fill are semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // The same rect is reused after the track is drawn; only its right edge moves in. A width
        // of 300 at percentage 40 gives right = 120, and any value above 100 fills the full width.
        rect.right = getWidth() * Math.min(percentage, 100f) / 100f;
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
