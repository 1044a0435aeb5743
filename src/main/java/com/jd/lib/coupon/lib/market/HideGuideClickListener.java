/*
 * Hides the beginner guide at once when it is tapped.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;

/**
 * 点击新手引导图隐藏
 */
final class HideGuideClickListener implements View.OnClickListener {
    final ShellCouponView shellView;

    HideGuideClickListener(ShellCouponView shellCouponView) {
        this.shellView = shellCouponView;
    }

    @Override
    public final void onClick(View v) {
        // The pending auto-hide callback is removed first, so it does not stay queued after the
        // guide is gone.
        if (shellView.guideView != null) {
            shellView.guideView.removeCallbacks(shellView.hideGuideRunnable);
            shellView.guideView.setVisibility(View.GONE);
        }
    }
}
