/*
 * Writes each animated Integer onto the view's Y; CouponFlyAnimator attaches it to the final
 * phase, moving from 2 px below the start to toView's top edge.
 */
package com.jd.lib.coupon.lib;

import android.animation.ValueAnimator;
import android.view.View;

final class YOffsetListener implements ValueAnimator.AnimatorUpdateListener {

    final CouponFlyAnimator owner;
    final View view;

    YOffsetListener(CouponFlyAnimator owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate( ValueAnimator animator ) {
        int value = (Integer) animator.getAnimatedValue();
        view.setY(value);
    }

}
