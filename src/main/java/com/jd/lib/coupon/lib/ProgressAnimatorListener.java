/*
 * Drives a CouponProgressView's arc: on each animation frame it copies the animator's value into
 * sweepAngle and invalidates the view so it redraws.
 */
package com.jd.lib.coupon.lib;

import android.animation.ValueAnimator;

final
class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final CouponProgressView progressView;

    ProgressAnimatorListener(CouponProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, as one built with ofFloat does; any other type
        // fails this cast.
        progressView.sweepAngle = (Float) animation.getAnimatedValue();
        progressView.invalidate();
    }
}
