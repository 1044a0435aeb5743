/*
 * Draws a bitmap stretched to the view's bounds, then a translucent wave-shaped fill over its
 * lower part, with the wave height set by the percent field. The fill is painted inside a saved
 * layer with SRC_ATOP, so it only tints pixels the bitmap already covers. animateProgress runs a
 * tracked ValueAnimator from 0 to the requested value and attaches a BeanViewAnimListener built
 * around this view. setPaintColor and setDrawableRes change the fill colour and the source image.
 */
package com.jd.lib.coupon.lib;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jd.lib.coupon.R;

/**
 * 京豆进度条
 */
public class CouponBeanView extends View {
    private Path path;
    private Paint paint;

    private Bitmap bitmap;
    private Rect bounds;
    /**
     * Resource that initView loads at construction; setDrawableRes replaces it only when the id
     * differs.
     */
    private int drawableRes = R.drawable.coupon_bean;

    private int quadHeight;
    private int offsetHeight;
    private int minHeight;

    /**
     * Last target passed to animateProgress, kept so that a repeated call with the same value does
     * nothing.
     */
    private float progress;
    /**
     * Fill level on a 0-100 scale, read only by onDraw; it is package-visible rather than private.
     */
    float percent;
    private ValueAnimator animator;

    public CouponBeanView(Context context) {
        super(context);
        initView();
    }

    public CouponBeanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CouponBeanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CouponBeanView(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // In edit mode nothing is set up, so bitmap stays null and onDraw returns before drawing
        // anything.
        if (!isInEditMode()) {
            Drawable drawable = null;
            try {
                drawable = ResourcesCompat.getDrawable(getResources(), drawableRes, null);
            } catch (Resources.NotFoundException e) {
            }
            // Only a BitmapDrawable is used; a missing resource or any other drawable type leaves
            // bitmap null, and nothing is drawn.
            if (drawable != null && drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(0xf9, 0x9a, 0xbc));
            // SRC_ATOP keeps the fill only where the bitmap already drew, so the wave takes the
            // image's outline.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            // setColor replaces the alpha as well, so the half-transparent alpha has to be set
            // after it; setPaintColor repeats this for the same reason.
            paint.setAlpha(128);

            path = new Path();
            bounds = new Rect();

            Resources res = getResources();
            quadHeight = res.getDimensionPixelSize(R.dimen.coupon_quad_height);
            offsetHeight = res.getDimensionPixelSize(R.dimen.coupon_offset_height);
            minHeight = res.getDimensionPixelSize(R.dimen.coupon_min_height);
        }
    }

    /**
     * 设置底色
     */
    public final void setPaintColor(int color) {
        paint.setColor(color);
        paint.setAlpha(128);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }

        int width = this.getWidth();
        int height = this.getHeight();
        if (width <= minHeight || height <= minHeight) {
            return;
        }

        // Baseline of the wave measured up from the bottom; e.g. percent 50, height 200, minHeight
        // 20, offsetHeight 10 gives 0.5*180+10 = 100, so the wave sits at y = 100.
        int placeHeight = (int) (percent / 100f * (height - minHeight)) + offsetHeight;

        // The layer isolates the bitmap, so SRC_ATOP composites against it alone and not against
        // whatever lies behind the view; restore merges the layer back.
        canvas.saveLayer(0, 0, width, height, null, 1);
        bounds.set(0, 0, width, height);
        canvas.drawBitmap(bitmap, null, bounds, null);

        path.reset();
        path.moveTo(0, height - placeHeight);
        // The first curve bulges above the baseline by quadHeight across the left half, and the
        // second dips below it across the right half; the path then closes along the bottom edge.
        path.quadTo(width / 4, height - placeHeight - quadHeight, width / 2, height
                - placeHeight);
        path.quadTo(width * 3 / 4, height - placeHeight + quadHeight, width, height
                - placeHeight);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);

        canvas.restore();
    }

    /**
     * 设置进度
     *
     * @param progress 0-100
     */
    public final void animateProgress(int progress) {
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;

        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, progress);
            AnimationTracker.track(animator);
            animator.addUpdateListener(new BeanViewAnimListener(this));

            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(800);
        } else {
            animator.cancel();
            // Cancelling and resetting the values makes every new target replay from 0 rather than
            // from the previous level.
            animator.setFloatValues(0, progress);
        }
        animator.start();
    }

    public final void setDrawableRes(int drawableRes) {
        if (this.drawableRes != drawableRes) {
            Drawable drawable = null;
            try {
                drawable = ResourcesCompat.getDrawable(getResources(), drawableRes, null);
            } catch (Resources.NotFoundException e) {
            }
            if (drawable != null && drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            // The id is stored even when loading fails, and in that case the previous bitmap stays
            // in use; no redraw is requested here.
            this.drawableRes = drawableRes;
        }
    }
}
