/*
 * Posted task that hides the fragment's coupon belt. It acts only if the activity exists and isn't
 * finishing and the belt view is set.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.view.View;

final class HideLoadingTask implements Runnable {
    final CouponCenterFragment owner;

    HideLoadingTask(CouponCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.couponActivity != null && !owner.couponActivity.isFinishing() && owner.couponBelt != null) {
            owner.couponBelt.setVisibility(View.GONE);
        }
    }
}
