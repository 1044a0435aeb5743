/*
 * Re-sends the coupon claim after a passed rvc check, reusing the original listener's activity,
 * entity, callback and rcType together with the check's result string.
 */
package com.jd.lib.coupon.lib;

final class RvcLoginRunnable implements Runnable{
    final RvcResultListener parent;
    final String result;
    RvcLoginRunnable(RvcResultListener parent,String result){
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        // 重新领取
        CouponApi.receiveRvcCoupon(parent.parent.owner.activity, parent.parent.owner.entity, parent.parent.owner.callback, result, parent.parent.owner.rcType);
    }
}
