/*
 * When run, starts the limit-time coupon request for the manager's activity and passes a
 * LoadDataCallback, which reaches this runnable's owner through its loader field.
 */
package com.jd.lib.newcoupon.limitgrabcoupon;

import com.jd.lib.newcoupon.utile.CouponRequests;

final class LoadDataRunnable implements Runnable {
    final LimitGrabCouponManager owner;

    LoadDataRunnable(LimitGrabCouponManager manager) {
        owner = manager;
    }

    public final void run() {
        CouponRequests.getLimitTimeCoupons(owner.activity, new LoadDataCallback(this));
    }
}
