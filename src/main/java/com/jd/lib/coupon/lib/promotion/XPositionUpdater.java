/*
 * Animator listener that moves the layout horizontally to each animated value; the cast expects a
 * float animator, like the ones DragLayout makes with ofFloat.
 */
package com.jd.lib.coupon.lib.promotion;

import android.animation.ValueAnimator;

final class XPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DragLayout layout;

    XPositionUpdater(DragLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        layout.setX((float) animation.getAnimatedValue());
    }
}
