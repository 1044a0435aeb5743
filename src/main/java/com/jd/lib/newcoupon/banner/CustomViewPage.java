/*
 * ViewPager whose swiping can be switched off. While it is disabled, both touch hooks return false
 * without calling the ViewPager code, so touches are neither intercepted nor consumed and the page
 * can't be dragged.
 */
package com.jd.lib.newcoupon.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPage extends ViewPager {
    /**
     * Enabled by default; CustomBanner turns it off for one item or none.
     */
    private boolean swipeEnabled = true;

    public CustomViewPage(@NonNull Context context) {
        super(context);
    }

    public CustomViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean return_;
        if (this.swipeEnabled) {
            return_ = super.onInterceptTouchEvent(event);
        } else {
            return_ = swipeEnabled;
        }
        return return_;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean return_;
        if (this.swipeEnabled) {
            return_ = super.onTouchEvent(event);
        } else {
            return_ = swipeEnabled;
        }
        return return_;
    }
}
