package com.jd.lib.newcoupon.utile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Fires the layout's click listener when the snap slide runs to its end, while the layout is
 * clickable. A slide that is cancelled (a new grab, or the view leaving its window) does not click.
 */
final class DragLayoutAnimatorListener extends AnimatorListenerAdapter {

    final DragLayout layout;

    DragLayoutAnimatorListener(DragLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (layout.clickListener != null) {
            if (layout.isClickable() && ((ValueAnimator) animation).getAnimatedFraction() == 1f) {
                layout.clickListener.onClick(layout);
            }
        }
    }

}
