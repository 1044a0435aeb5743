/*
 * Animator update callback that moves a DragLayout horizontally to each animated value.
 */
package com.jd.lib.newcoupon.utile;

import android.animation.ValueAnimator;

final class DragLayoutXAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final DragLayout layout;

    DragLayoutXAnimatorListener(DragLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // The unboxing cast needs an animator built on float values; an integer-valued animator
        // would throw ClassCastException here.
        layout.setX((float) animation.getAnimatedValue());
    }

}
