/*
 * ShellCouponView posts this five seconds after showing the beginner guide; it fades the guide out
 * and hides it.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 新手引导图自动隐藏
 */
final class HideGuideRunnable implements Runnable {

    private final ShellCouponView shellView;

    HideGuideRunnable(ShellCouponView shellCouponView) {
        this.shellView = shellCouponView;
    }

    @Override
    public final void run() {
        // Does nothing if the guide is missing, has no context or is not on screen, e.g. when a
        // tap already closed it.
        if (shellView.guideView != null
                && shellView.guideView.getContext() != null
                && shellView.guideView.isShown()) {
            Animation fadeAnim = AnimationUtils.loadAnimation(shellView.guideView.getContext(), android.R.anim.fade_out);
            shellView.guideView.startAnimation(fadeAnim);
            shellView.guideView.setVisibility(View.GONE);
        }
    }
}
