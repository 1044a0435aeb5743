/*
 * Deferred receive action. When run, it sends the receive request for the copied coupon, using the
 * activity of the renderer behind the click and the load callback that was passed into that bind.
 */
package com.jd.lib.newcoupon.search;

import com.jd.lib.coupon.lib.CouponApi;
import com.jd.lib.coupon.lib.model.CouponEntity;

final class ReceiveCouponRunnable implements Runnable {

    final CouponEntity couponEntity;
    final CouponClickListener clickListener;

    ReceiveCouponRunnable(CouponClickListener clickListener, CouponEntity couponEntity) {
        this.clickListener = clickListener;
        this.couponEntity = couponEntity;
    }

    @Override
    public final void run() {
        CouponApi.receiveRvcCouponMode1(this.clickListener.owner.activity, couponEntity, this.clickListener.callback);
    }
}
