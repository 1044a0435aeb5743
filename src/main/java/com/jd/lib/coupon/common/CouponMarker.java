package com.jd.lib.coupon.common;

/**
 * 标识接口
 */
public interface CouponMarker {
}
