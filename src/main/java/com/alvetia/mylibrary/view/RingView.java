/*
 * onDraw fits a circle into the largest square centered in the view, strokes it fully with the
 * background paint, then strokes an arc of mAngle times 360 degrees over it with a round-capped
 * paint.
 */
package com.alvetia.mylibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度圆环：灰色底环上按比例（0~1）画出彩色圆弧，从12点方向顺时针。
 */
public class RingView extends View {
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /** 比例 0~1 */
    private float mAngle = 0f;

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 12 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(0xFFE3E7EE);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setColor(0xFF78BA00);
    }

    /** 设置比例（0~1） */
    public void setAngle(float angle) {
        // NaN and negatives clamp to 0, values over 1 to 1.
        if (Float.isNaN(angle) || angle < 0f) {
            angle = 0f;
        } else if (angle > 1f) {
            angle = 1f;
        }
        mAngle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the whole stroke, which is centered on the oval,
        // inside the square.
        float half = mBackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // Example: a 200 x 120 view with a 36 px stroke uses a 120 px square, so left is 40 + 18 =
        // 58, top 18, right 142 and bottom 102.
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mOval, 0, 360, false, mBackPaint);
        if (mAngle > 0f) {
            // Canvas angle 0 is 3 o'clock, so -90 is the top.
            canvas.drawArc(mOval, -90, 360 * mAngle, false, mRingPaint);
        }
    }
}
