/*
 * Writes each animated Float onto the view's scaleX; CouponFlyAnimator attaches it to the final
 * phase, shrinking from about 7/8 to about 1/8 of full size.
 */
package com.jd.lib.coupon.lib;

import android.animation.ValueAnimator;
import android.view.View;

final class ScaleXPulseListener implements ValueAnimator.AnimatorUpdateListener {

    final CouponFlyAnimator owner;
    final View view;

    ScaleXPulseListener(CouponFlyAnimator owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate( ValueAnimator animator ) {
        float value = (Float) animator.getAnimatedValue();
        view.setScaleX(value);
    }
}
