/*
 * A LinearLayout the user can drag around its parent, which slides to the nearer side when
 * released. onTouchEvent uses a small distance threshold to tell a tap from a drag, and moves the
 * view with setX and setY while dragging. On release it runs an AnimatorSet of two ValueAnimators,
 * whose updaters write the x and y positions. Clicks are handled here rather than by View: the
 * listener and the clickable flag live in private fields, and a click is sent on a tap or when a
 * snap finishes. setParentLayout must be called before any drag ends, because the snap bounds come
 * from that parent.
 */
package com.jd.lib.coupon.lib.promotion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

public class DragLayout extends LinearLayout {

    /**
     * Touch point inside this view where the gesture started; it is moved to the current point
     * once a drag begins.
     */
    private float downX;
    private float downY;
    private boolean dragging = false;
    private ViewGroup parentLayout;
    private ValueAnimator xAnimator;
    private ValueAnimator yAnimator;
    private AnimatorSet animatorSet;
    /**
     * Held here instead of being passed to super, so View's own click handling never fires; only
     * onTouchEvent and the snap end call it.
     */
    private View.OnClickListener clickListener;
    /**
     * Independent of View's clickable state; setClickable and isClickable read and write only this
     * flag.
     */
    private boolean clickable = true;

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragLayout(Context context) {
        super(context);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Moving 2 px on each axis gives 8 and still counts as a tap, while 3 px along
                    // one axis gives 9 and starts a drag.
                    float dx = eventX - downX;
                    float dy = eventY - downY;
                    //x轴移动距离的平方加上y轴移动距离的平方，不小于9时判断为滑动
                    if (dx * dx + dy * dy >= 9) {
                        // Resetting the start point below stops the first drag step from jumping
                        // the view by the distance already travelled.
                        dragging = true;
                        //以当前坐标作为拖动起点
                        downX = eventX;
                        downY = eventY;
                    }
                }
                if (dragging) {
                    // Event coordinates are relative to this view, which moves with the finger.
                    // Adding the offset from the grab point to getX keeps that point under the
                    // finger.
                    float mx = eventX - downX + getX();
                    float my = eventY - downY + getY();
                    setX(mx);
                    setY(my);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    //设置自动归边
                    int wl = parentLayout.getLeft() + parentLayout.getPaddingLeft();//左边界
                    int wr = parentLayout.getRight() - parentLayout.getPaddingRight();//右边界
                    int tt = parentLayout.getTop() + parentLayout.getPaddingTop();//顶部
                    int tb = parentLayout.getBottom() - parentLayout.getPaddingBottom();//底部
                    int rpw = parentLayout.getWidth();//父控件宽度
                    float targetX, targetY;//X,Y轴方向最终停留的位置
                    // Vertically the view is only clamped inside the parent's padded top and
                    // bottom, and otherwise keeps its height. Example: with tb 1800, height 200
                    // and y 1700, it goes to 1600.
                    if (getY() + getHeight() > tb) {
                        targetY = tb - getHeight();
                    } else if (getY() < tt) {
                        targetY = tt;
                    } else {
                        targetY = getY();
                    }
                    // Horizontally it always snaps to a side, split at the midpoint of the free
                    // travel. With wl 0, parent width 1080 and view width 200 the split is 440, so
                    // x 300 goes to 0 and x 500 goes to wr minus 200. The halving is int division,
                    // so odd widths round down.
                    if (getX() < wl + (rpw - getWidth()) / 2) {
                        targetX = wl;
                    } else {
                        targetX = wr - getWidth();
                    }
                    // The animators and the set are created on the first snap and reused
                    // afterwards. Cancelling first stops a running snap before its start and end
                    // values are replaced.
                    if (xAnimator != null) {
                        xAnimator.cancel();
                        xAnimator.setFloatValues(getX(), targetX);
                    } else {
                        xAnimator = ValueAnimator.ofFloat(getX(), targetX);
                        xAnimator.addUpdateListener(new XPositionUpdater(this));
                        // The click fires when the snap slide runs to its end, so a drag also
                        // clicks while clickable. onAnimationEnd also runs when the animator is
                        // cancelled (a new grab, or onDetachedFromWindow); that does not click.
                        xAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (clickListener != null) {
                                    if (clickable && ((ValueAnimator) animation).getAnimatedFraction() == 1f) {
                                        clickListener.onClick(DragLayout.this);
                                    }
                                }
                            }
                        });
                    }
                    if (yAnimator != null) {
                        yAnimator.cancel();
                        yAnimator.setFloatValues(getY(), targetY);
                    } else {
                        yAnimator = ValueAnimator.ofFloat(getY(), targetY);
                        yAnimator.addUpdateListener(new YPositionUpdater(this));
                    }
                    if (animatorSet != null) {
                        animatorSet.cancel();
                    } else {
                        animatorSet = new AnimatorSet();
                        // The set pairs both animators and is built only once, so the pairing and
                        // interpolator carry over to every later snap.
                        animatorSet.play(xAnimator).with(yAnimator);
                        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    }
                    animatorSet.start();
                    dragging = false;
                } else {
                    // A release without a drag is a tap, and it clicks at once when clickable.
                    if (clickListener != null) {
                        if (clickable) {
                            clickListener.onClick(DragLayout.this);
                        }
                    }
                }
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view after DOWN.
        return true;
    }

    /**
     * Must be set before a drag is released, because the snap bounds are read from this parent.
     */
    public final void setParentLayout(ViewGroup parent) {
        parentLayout = parent;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the snap from writing positions to a detached view.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Reports only the private flag, not View's own clickable state.
     */
    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

}
