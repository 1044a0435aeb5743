package com.jd.lib.newcoupon.utile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Fires the layout's click listener when the snap slide ends, while the layout is clickable.
 */
final class DragLayoutAnimatorListener extends AnimatorListenerAdapter {

    final DragLayout layout;

    DragLayoutAnimatorListener(DragLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (layout.clickListener != null) {
            if (layout.isClickable()) {
                layout.clickListener.onClick(layout);
            }
        }
    }

}
