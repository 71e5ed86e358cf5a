package com.misaza.learnpage.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 横向进度条：浅灰色圆角底条，上面按 percentage（0-100）画出彩色的已完成部分。
 * MainActivity 用 ObjectAnimator.ofFloat(bar, "percentage", ...) 驱动。
 */
public class BarPercentView extends View {
    private static final int BACKGROUND_COLOR = 0xFFE0E0E0;
    private static final int FILL_COLOR = Color.parseColor("#4A90E2");
    // wrap_content 时的默认高度（dp）
    private static final int DEFAULT_HEIGHT_DP = 10;

    private float percentage;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final RectF fillRect = new RectF();
    private final Path clipPath = new Path();

    public BarPercentView(Context context) {
        this(context, null);
    }

    public BarPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(BACKGROUND_COLOR);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(FILL_COLOR);
    }

    public float getPercentage() {
        return percentage;
    }

    /**
     * 保存百分比并重绘；超出 0-100 的值只在绘制时截断。
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HEIGHT_DP,
                getResources().getDisplayMetrics()) + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(Math.max(defaultHeight, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2f;

        // 底条
        barRect.set(left, top, right, bottom);
        canvas.drawRoundRect(barRect, radius, radius, backgroundPaint);

        // 已完成部分：裁剪在底条的圆角内，宽度很小时也不会变形
        float value = percentage;
        if (Float.isNaN(value) || value < 0f) value = 0f;
        if (value > 100f) value = 100f;
        float fillWidth = (right - left) * value / 100f;
        if (fillWidth <= 0f) {
            return;
        }
        fillRect.set(left, top, left + fillWidth, bottom);
        clipPath.reset();
        clipPath.addRoundRect(barRect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawRoundRect(fillRect, radius, radius, fillPaint);
        canvas.restore();
    }
}
