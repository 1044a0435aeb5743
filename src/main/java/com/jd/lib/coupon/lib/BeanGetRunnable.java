/*
 * Claims a bean coupon once the login helper runs it. The entity's beanGet value picks the
 * request: 1 calls getBeanCoupons, 2 calls receiveRvcCouponMode2, and any other value sends
 * nothing.
 */
package com.jd.lib.coupon.lib;

final class BeanGetRunnable implements Runnable {
    final ConfirmClickListener parent;

    BeanGetRunnable(ConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (parent.entity.beanGet == 1) {
            CouponApi.getBeanCoupons(parent.activity, parent.entity, parent.listener);
        } else if (parent.entity.beanGet == 2) {// 走另一个案例
            CouponApi.receiveRvcCouponMode2(parent.activity, parent.entity, parent.listener);
        }
    }
}
