/*
 * Writes each animated Integer onto the view's Y; CouponFlyAnimator attaches it alone to the first
 * phase, lifting the view 15 px in 100 ms.
 */
package com.jd.lib.coupon.lib;

import android.animation.ValueAnimator;
import android.view.View;

final class YPositionListener implements ValueAnimator.AnimatorUpdateListener {

    final CouponFlyAnimator owner;
    final View view;

    YPositionListener(CouponFlyAnimator owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate( ValueAnimator animator ) {
        int value = (Integer) animator.getAnimatedValue();
        view.setY(value);
    }
}
