/*
 * Moves a view horizontally on every animation frame by writing the animated Integer into its left
 * margin and setting the params back, which requests a new layout; this requires RelativeLayout
 * params and an animator that yields Integer values.
 */
package com.jd.lib.coupon.lib;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

final class LeftMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimatorSetHelper holder;
    final View view;

    LeftMarginUpdateListener(AnimatorSetHelper holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
