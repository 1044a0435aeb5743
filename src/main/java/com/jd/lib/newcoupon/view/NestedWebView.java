/*
 * WebView that takes part in nested scrolling as a child, letting a parent such as a
 * CoordinatorLayout take vertical drag distance before and after the page scrolls itself.
 * onTouchEvent turns each move into a deltaY and offers it to the parent through
 * dispatchNestedPreScroll. It then scrolls by what is left and reports the part it could not use
 * through dispatchNestedScroll. Shifts the parent causes by moving this view are summed in
 * nestedOffsetY and applied to later events so touch coordinates stay steady. Nested-scrolling
 * calls delegate to a NestedScrollingChildHelper.
 */
package com.jd.lib.newcoupon.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weltetia.common.web.ui.X5WebView;

public class NestedWebView extends X5WebView implements NestedScrollingChild {

    public static final String TAG = NestedWebView.class.getSimpleName();

    private int lastTouchY;
    /**
     * Total distance the parent has moved this view in the window during the current gesture;
     * reset on each ACTION_DOWN.
     */
    private int nestedOffsetY;
    private NestedScrollingChildHelper childHelper;
    private final int[] consumed = new int[2];
    private final int[] offsetInWindow = new int[2];

    public NestedWebView(Context context) {
        super(context);
        initHelper();
    }

    public NestedWebView(Context context,
                         AttributeSet attrs) {
        super(context,
                attrs);
        initHelper();
    }

    public NestedWebView(Context context,
                         AttributeSet attrs,
                         int defStyleAttr) {
        super(context,
                attrs,
                defStyleAttr);
        initHelper();
    }

    private void initHelper() {
        // Created before enabling nested scrolling because the setNestedScrollingEnabled override
        // delegates to it.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On moves the copy, not the original, goes to super, so its location can take the
        // parent-driven shifts separately.
        MotionEvent copyEvt = MotionEvent.obtain(event);
        boolean returnVal = false;
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // Read before the offset below, so eventY stays in raw view coordinates while the event
        // passed on is shifted by nestedOffsetY.
        int eventY = (int) event.getY();
        event.offsetLocation(0,
                nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = eventY;
                // start NestedScroll
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                returnVal = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                // end NestedScroll
                stopNestedScroll();
                returnVal = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, meaning the content should scroll down.
                int deltaY = lastTouchY - eventY;
                // By the helper's parameter order, offsetInWindow here receives the distance the
                // parent consumed and consumed receives this view's window shift. For example,
                // with deltaY 40 and the parent taking 15, deltaY drops to 25.
                if (dispatchNestedPreScroll(0,
                        deltaY,
                        offsetInWindow,
                        consumed)) {
                    deltaY -= offsetInWindow[1];
                    copyEvt.offsetLocation(0,
                            consumed[1]);
                    nestedOffsetY += consumed[1];
                }
                lastTouchY = eventY - consumed[1];
                int oldY = getScrollY();
                // Clamped at 0 because content cannot scroll above its top. Example: oldY 10 and
                // deltaY -30 give newScrollY 0, dyConsumed -10 and dyUnconsumed -20, which the
                // parent may use.
                int newScrollY = Math.max(0,
                        oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0,
                        dyConsumed,
                        0,
                        dyUnconsumed,
                        consumed)) {
                    lastTouchY -= consumed[1];
                    copyEvt.offsetLocation(0,
                            consumed[1]);
                    nestedOffsetY += consumed[1];
                }
                returnVal = super.onTouchEvent(copyEvt);
                copyEvt.recycle();
                break;
        }
        return returnVal;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed,
                                        int dyConsumed,
                                        int dxUnconsumed,
                                        int dyUnconsumed,
                                        int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx,
                                           int dy,
                                           int[] consumed,
                                           int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx,
                dy,
                consumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX,
                                       float velocityY,
                                       boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX,
                velocityY,
                consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX,
                                          float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX,
                velocityY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // MeasureSpec keeps its size in the low 30 bits, so the largest int is shifted right by
        // two to fit. AT_MOST with that size lets the page measure to its full content height.
        int newHeight = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,
                newHeight);
    }
}
