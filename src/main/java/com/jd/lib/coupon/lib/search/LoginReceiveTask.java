/*
 * Runnable for LoginUserHelper that requests the coupon through CouponApi, using the binder's
 * activity and the LoadListener given to the click listener.
 */
package com.jd.lib.coupon.lib.search;

import com.jd.lib.coupon.lib.CouponApi;
import com.jd.lib.coupon.lib.model.CouponEntity;

/**
 * 领券抢券具体逻辑
 */
final class LoginReceiveTask implements Runnable {
    final CouponItemClickListener listener;
    final CouponEntity couponEntity;

    LoginReceiveTask(CouponItemClickListener listener, CouponEntity couponEntity) {
        this.listener = listener;
        this.couponEntity = couponEntity;
    }

    @Override
    public final void run() {
        CouponApi.receiveRvcCouponMode1(this.listener.binder.activity, this.couponEntity, this.listener.listener);
    }
}
