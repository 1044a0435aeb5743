/*
 * Slides one or two image views to the right by animating their left margin inside a single
 * AnimatorSet. startAnimation registers the set with AnimationTracker so cancelAll can stop it,
 * and attaches CouponImageAnimListener to react when it finishes. cancelAnimation stops and
 * forgets the current set.
 */
package com.jd.lib.coupon.lib;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class AnimatorSetHelper {
    private AnimatorSet animatorSet = null;

    public final void startAnimation(View detailImgView, View midImgView, int marginLeft, int walkDistance, int flyDistance, String detailImg, String midImg) {
        // The detail image moves by walkDistance + flyDistance; e.g. marginLeft 10, walk 100 and
        // fly 50 animate the margin from 10 to 160.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(marginLeft, walkDistance + marginLeft + flyDistance);
        valueAnimator.addUpdateListener(new LeftMarginUpdateListener(this, detailImgView));
        this.animatorSet = new AnimatorSet();
        // Tracking is added before start so the shared listener sees onAnimationStart and records
        // the set.
        AnimationTracker.track(this.animatorSet);
        if (midImgView != null) {
            // The middle image travels twice as far in the same time; with the same numbers it
            // goes from 10 to 310.
            ValueAnimator valueAnimator2 = ValueAnimator.ofInt(marginLeft, (walkDistance + flyDistance) * 2 + marginLeft);
            valueAnimator2.addUpdateListener(new LeftMarginAnimatorListener(this, midImgView));
            this.animatorSet.play(valueAnimator).with(valueAnimator2);
        } else {
            this.animatorSet.play(valueAnimator);
        }
        this.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animatorSet.addListener(new CouponImageAnimListener(this, detailImg, detailImgView, midImgView, midImg));
        this.animatorSet.start();
    }

    /**
     * Does nothing when no set is held, and clearing the field makes a second call a no-op.
     */
    public final void cancelAnimation() {
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
    }
}
