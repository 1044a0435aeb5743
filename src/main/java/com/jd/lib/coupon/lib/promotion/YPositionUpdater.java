/*
 * Animator listener that moves the layout vertically to each animated value; the cast expects a
 * float animator, like the ones DragLayout makes with ofFloat.
 */
package com.jd.lib.coupon.lib.promotion;

import android.animation.ValueAnimator;

final class YPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DragLayout layout;

    YPositionUpdater(DragLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        layout.setY((float) animation.getAnimatedValue());
    }
}
