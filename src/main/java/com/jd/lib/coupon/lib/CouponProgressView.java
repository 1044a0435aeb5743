/*
 * Draws a round-capped 270-degree arc track and, on top of it, a progress arc of sweepAngle
 * degrees from the same start angle. animateProgress turns a 0-100 value into 0-270 degrees and
 * runs a tracked ValueAnimator toward it, with a ProgressAnimatorListener built around this view.
 * Colours are kept in fields and applied to the single shared paint just before each arc is drawn.
 */
package com.jd.lib.coupon.lib;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jd.lib.coupon.R;

/**
 * 优惠券中的进度条
 */
public class CouponProgressView extends View {
    private Paint paint;

    private RectF arcBounds;
    /**
     * This default is used only in edit mode; otherwise initPaint replaces it with a dimension
     * resource.
     */
    private int strokeWidth = 8;

    private int trackColor = 0xffdd2c6c;
    /**
     * Applied to the paint only in onDraw; setProgressColor requests no redraw, so a change shows
     * on the next one.
     */
    private int progressColor = 0xffffffff;

    private float currentAngle = 0;
    /**
     * Degrees of progress, package-visible and read by onDraw; a value of 0 or less draws the
     * track alone.
     */
    float sweepAngle = 0;

    private ValueAnimator animator;

    public CouponProgressView(Context context) {
        super(context);
        initPaint();
    }

    public CouponProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CouponProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CouponProgressView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    public final void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        paint.setColor(trackColor);
        invalidate();
    }

    public final void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    private void initPaint() {
        if (!isInEditMode()) {
            strokeWidth = getResources().getDimensionPixelSize(R.dimen.coupon_progress_stroke_width);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(trackColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);

            arcBounds = new RectF();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Odd sizes are rounded down to even, so the arc bounds stay symmetric.
        if (width % 2 == 1) {
            --width;
        }
        if (height % 2 == 1) {
            --height;
        }
        int inset;
        // The inset is half the stroke rounded up, which keeps the stroke inside the view; e.g.
        // stroke 7 gives inset 4, and a 100x100 view gets bounds from 4 to 96.
        if (strokeWidth % 2 == 0) {
            inset = strokeWidth / 2;
        } else {
            inset = (strokeWidth + 1) / 2;
        }
        arcBounds.left = inset;
        arcBounds.top = inset;
        arcBounds.right = width - inset;
        arcBounds.bottom = height - inset;

        paint.setColor(trackColor);
        // Angles run clockwise from 3 o'clock, so the arc goes from 135 to 405 degrees and leaves
        // a 90-degree gap at the bottom.
        canvas.drawArc(arcBounds, 135, 270, false, paint);

        if (sweepAngle > 0) {
            paint.setColor(progressColor);
            canvas.drawArc(arcBounds, 135, sweepAngle, false, paint);
        }
    }

    /**
     * 设置进度
     *
     * @param progress 0-100
     */
    public final void animateProgress(int progress) {
        // For example, progress 50 maps to 135 degrees, half of the 270-degree track.
        float angle = progress / 100f * 270f;
        if (Math.abs(currentAngle - angle) <= 1e-7) {
            return;
        }
        currentAngle = angle;

        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, angle);
            AnimationTracker.track(animator);
            animator.addUpdateListener(new ProgressAnimatorListener(this));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(800);
        } else {
            // Each new target restarts the sweep from 0 rather than from the current angle.
            animator.cancel();
            animator.setFloatValues(0, angle);
        }
        animator.start();
    }
}
