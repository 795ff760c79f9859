/*
 * A square loading spinner made of three concentric stroked arcs in three shades of blue, each
 * sized as a fraction of the view's width. onMeasure fixes the square size and rebuilds the arc
 * rectangles, and onDraw strokes the arcs at fixed angles. The attach and detach callbacks start
 * and cancel an endless animator that spins the whole view through its rotation property, so the
 * arcs keep their positions relative to each other.
 */
package com.dorronor.waimai.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 一个贝塞尔曲线加载框
 */

public class BezierLoading extends View {
    public static final String TAG = "BezierLoading";

    /**
     * Outer, middle and inner arc bounds, rebuilt on every measure pass, which runs before onDraw.
     */
    private RectF rect1, rect2, rect3;
    private Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ObjectAnimator mAnimator;

    public BezierLoading(Context context) {
        this(context, null);
    }

    public BezierLoading(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierLoading(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint1.setDither(true);
        mPaint2.setDither(true);
        mPaint3.setDither(true);

        // The stroke width is in pixels and half of it falls outside each rect. At width 100 the
        // outer rect leaves a 5 px margin, which covers the 2.5 px overhang.
        mPaint1.setStrokeWidth(5);
        mPaint2.setStrokeWidth(5);
        mPaint3.setStrokeWidth(5);

        mPaint1.setColor(Color.parseColor("#a7d5ff"));
        mPaint2.setColor(Color.parseColor("#5db0ff"));
        mPaint3.setColor(Color.parseColor("#2f8de5"));

        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint3.setStyle(Paint.Style.STROKE);

        // Animating rotation turns the whole View around its pivot, which defaults to the centre,
        // through one full turn every 500 ms.
        mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        mAnimator.setDuration(500);
        // Restarting jumps from 360 back to 0, which is invisible because both angles look the
        // same.
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int mWidth = 0;
        int mHeight = 0;

        // The AT_MOST limit is not consulted, so wrap_content always yields 100 px.
        switch (wSpecMode) {
            case MeasureSpec.EXACTLY:
                mWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                mWidth = 100;
                break;
        }

        switch (hSpecMode) {
            case MeasureSpec.EXACTLY:
                mHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                mHeight = 100;
                break;
        }

        Log.e(TAG, "onMeasure: " + mWidth + "," + mHeight);
        // The view is squared to its larger side so the circles stay centred while it spins; an
        // exact 200x120 becomes 200x200.
        mWidth = Math.max(mWidth, mHeight);
        mHeight = mWidth;
        setMeasuredDimension(mWidth, mHeight);

        // Each rect is a square at 90%, 70% or 50% of the width, centred by half the leftover
        // space. At width 100 this places 90 at (5,5), 70 at (15,15) and 50 at (25,25).
        int size = (int) (mWidth * 0.9f);
        rect1 = new RectF(0, 0, size, size);
        int sizeOffset = (mWidth - size) / 2;
        rect1.offsetTo(sizeOffset, sizeOffset);

        size = (int) (mWidth * 0.7f);
        rect2 = new RectF(0, 0, size, size);
        sizeOffset = (mWidth - size) / 2;
        rect2.offsetTo(sizeOffset, sizeOffset);

        size = (int) (mWidth * 0.5f);
        rect3 = new RectF(0, 0, size, size);
        sizeOffset = (mWidth - size) / 2;
        rect3.offsetTo(sizeOffset, sizeOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 开始 角度 260 旋转 170 度
        canvas.drawArc(rect1, 260, 170, false, mPaint1);
        // Angles are degrees clockwise from the 3 o'clock position. The middle arc runs from 100
        // to 270 degrees, and the inner arc is a half circle from 0 to 180.
        canvas.drawArc(rect2, 100, 170, false, mPaint2);
        canvas.drawArc(rect3, 0, 180, false, mPaint3);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start is posted so it runs after attachment finishes, unless the view was removed
        // meanwhile. onDetachedFromWindow stops the infinite animator.
        post(() -> { if (isAttachedToWindow()) mAnimator.start(); });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the endless animator while the view is off-window. The next attach
        // posts a fresh start from 0.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
