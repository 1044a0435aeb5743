/*
 * Runs after the login step and sends the claim request for the clicked coupon. couponType 3 is
 * sent as "2" and every other type as "1", and the result goes to a CouponTakeCallback linked back
 * here.
 */
package com.jd.lib.coupon.lib.exc;

import com.jd.lib.coupon.lib.CouponApi;

final class CouponTakeTask implements Runnable {
    final CouponClickListener clickListener;

    CouponTakeTask(CouponClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        CouponApi.receiveWelfareCoupon(
                clickListener.owner.activity,
                clickListener.entity.couponId,
                clickListener.entity.couponType == 3 ?
                        "2" : "1",
                new CouponTakeCallback(this));
    }
}
