/*
 * Animator update callback that moves a DragLayout vertically to each animated value.
 */
package com.jd.lib.newcoupon.utile;

import android.animation.ValueAnimator;

final class DragLayoutYAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final DragLayout layout;

    DragLayoutYAnimatorListener(DragLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // The unboxing cast needs an animator built on float values; an integer-valued animator
        // would throw ClassCastException here.
        layout.setY((float) animation.getAnimatedValue());
    }

}
