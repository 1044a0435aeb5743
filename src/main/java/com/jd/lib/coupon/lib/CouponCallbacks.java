/*
 * Groups the coupon module's callback interfaces; OnResultListener delivers a single string
 * result.
 */
package com.jd.lib.coupon.lib;

/**
 * 优惠券模块回调接口集合
 */
public final
class CouponCallbacks {
    public interface OnResultListener {
        void onResult(String value);
    }
}
