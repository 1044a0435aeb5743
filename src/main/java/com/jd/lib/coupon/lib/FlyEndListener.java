/*
 * Finishes CouponFlyAnimator's flight: when the set ends it hides the flying view, plays the
 * coupon_to_anim view animation on the target, then runs the caller's action.
 */
package com.jd.lib.coupon.lib;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jd.lib.coupon.R;

final class FlyEndListener implements Animator.AnimatorListener {

    final CouponFlyAnimator owner;
    final View view;
    final View contentView;
    final Runnable endAction;

    FlyEndListener(CouponFlyAnimator owner, View view, View contentView, Runnable endAction) {
        this.owner = owner;
        this.view = view;
        this.contentView = contentView;
        this.endAction = endAction;
    }

    @Override
    public final void onAnimationStart( Animator animator ) {}

    @Override
    public final void onAnimationEnd( Animator animator ) {
        // Here view is the flying toContentView and contentView is toView, in the order
        // CouponFlyAnimator passes them; this also runs after a cancel.
        view.setVisibility(View.GONE);
        Animation last = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.coupon_to_anim);
        contentView.startAnimation(last);
        endAction.run();
    }

    @Override
    public final void onAnimationCancel( Animator animator ) {}

    @Override
    public final void onAnimationRepeat( Animator animator ) {}
}
