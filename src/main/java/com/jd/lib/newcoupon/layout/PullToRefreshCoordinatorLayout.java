package com.jd.lib.newcoupon.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.lib.newcoupon.view.CouponCoordinatorLayout;

/**
 * Pull-to-refresh wrapper around CouponCoordinatorLayout. Refreshing is vertical and from the top
 * only.
 */
public class PullToRefreshCoordinatorLayout extends PullToRefreshBase<CouponCoordinatorLayout> {
    public PullToRefreshCoordinatorLayout(Context context) {
        super(context);
    }

    public PullToRefreshCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshCoordinatorLayout(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshCoordinatorLayout(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    private CouponCoordinatorLayout scrollLayout;

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected CouponCoordinatorLayout createRefreshableView(Context context, AttributeSet attrs) {
        scrollLayout = new CouponCoordinatorLayout(context);
        return scrollLayout;
    }

    /**
     * A pull may start only when the layout has no scroll and verticalOffset is zero or more.
     * scrollLayout is assigned in createRefreshableView.
     */
    @Override
    protected boolean isReadyForPullStart() {
        return scrollLayout.getScrollY() == 0 && scrollLayout.verticalOffset >= 0;
    }

    /**
     * Always false, so a pull from the bottom never refreshes.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }
}
