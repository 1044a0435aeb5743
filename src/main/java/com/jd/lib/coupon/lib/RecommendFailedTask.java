package com.jd.lib.coupon.lib;

import android.view.View;

/**
 * Posted when no recommendation can be shown (request failed, or the first page is empty): the list is
 * hidden and the stand-alone coupon card with its bottom bar takes the page.
 */
final class RecommendFailedTask implements Runnable {
    final CouponTakeSuccessActivity activity;

    RecommendFailedTask(CouponTakeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.setVisibility(View.GONE);
        activity.couponCardView.setVisibility(View.VISIBLE);
        activity.bottomBar.setVisibility(View.VISIBLE);
    }
}
