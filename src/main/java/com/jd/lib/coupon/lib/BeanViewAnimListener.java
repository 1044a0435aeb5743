/*
 * Feeds each frame's animated value into the bean view's percent field and forces a redraw; the
 * animator must yield Float values or the cast fails.
 */
package com.jd.lib.coupon.lib;

import android.animation.ValueAnimator;

final class BeanViewAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final CouponBeanView view;

    BeanViewAnimListener(CouponBeanView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.percent = (Float) animation.getAnimatedValue();
        this.view.invalidate();
    }
}
