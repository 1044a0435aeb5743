package com.jd.lib.coupon.lib;

import android.view.View;

/**
 * Posted when a page of recommendations is shown: the list, with the coupon card in its header, takes
 * the page, and the stand-alone card with its bottom bar is hidden.
 */
final class RecommendLoadedTask implements Runnable {
    final CouponTakeSuccessActivity activity;

    RecommendLoadedTask(CouponTakeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.couponCardView.setVisibility(View.GONE);
        activity.bottomBar.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
    }
}
