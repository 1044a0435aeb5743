/*
 * Writes each animated Float onto the view's scaleY; CouponFlyAnimator attaches it to the final
 * phase, shrinking from about 7/8 to about 1/8 of full height.
 */
package com.jd.lib.coupon.lib;

import android.animation.ValueAnimator;
import android.view.View;

final class ScaleYPulseListener implements ValueAnimator.AnimatorUpdateListener {

    final CouponFlyAnimator owner;
    final View view;

    ScaleYPulseListener(CouponFlyAnimator owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate( ValueAnimator animator ) {
        float value = (Float) animator.getAnimatedValue();
        view.setScaleY(value);
    }
}
