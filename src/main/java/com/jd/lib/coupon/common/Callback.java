package com.jd.lib.coupon.common;

/**
 * 回调接口
 */
public interface Callback<T extends CouponMarker> {
    /**
     * @param arg 回调参数
     */
    void setPresenter(T arg);
}
