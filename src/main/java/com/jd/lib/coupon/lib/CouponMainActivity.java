package com.jd.lib.coupon.lib;

/**
 * 优惠券首页
 */
@Deprecated
public class CouponMainActivity extends CouponCenterActivity {
}
