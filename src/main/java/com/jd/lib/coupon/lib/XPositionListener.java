/*
 * Writes each animated Integer onto the view's X; CouponFlyAnimator attaches it to the final
 * phase, moving from 2 px left of the start to toView's left edge.
 */
package com.jd.lib.coupon.lib;

import android.animation.ValueAnimator;
import android.view.View;

final class XPositionListener implements ValueAnimator.AnimatorUpdateListener {

    final CouponFlyAnimator owner;
    final View view;

    XPositionListener(CouponFlyAnimator owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate( ValueAnimator animator ) {
        int value = (Integer) animator.getAnimatedValue();
        view.setX(value);
    }
}
