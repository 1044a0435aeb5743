/*
 * Fades out and hides the success tip; ShelfResultCallback posts it two seconds after showing the
 * tip for a withdraw.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 闪现的提示自动消失
 */
final class HideTipsRunnable implements Runnable {

    private final ShellCouponView shellView;

    HideTipsRunnable(ShellCouponView shellCouponView) {
        this.shellView = shellCouponView;
    }

    @Override
    public final void run() {
        // Acts only while the tip is VISIBLE. The animation loads from the tip's own context and
        // falls back to the activity when that is null.
        if (shellView.tipsView != null
                && shellView.tipsView.getVisibility() == View.VISIBLE) {
            Animation fadeAnim = AnimationUtils.loadAnimation(
                    shellView.tipsView.getContext() != null ? shellView.tipsView.getContext() : shellView.activity,
                    android.R.anim.fade_out);
            shellView.tipsView.startAnimation(fadeAnim);
            shellView.tipsView.setVisibility(View.GONE);
        }
    }
}
