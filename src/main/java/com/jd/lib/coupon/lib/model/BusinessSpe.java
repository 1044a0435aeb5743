package com.jd.lib.coupon.lib.model;

/**
 * 营销专属优惠券数据
 */
public class BusinessSpe {
    /**
     * All fields start as empty strings, so an unset value is not null.
     */
    public String id = "";// 商家专属优惠券数id
    public String androidImg = "";// 商家专属优惠券图片
    public String jumpType = "";// 跳转类型
    public String jumpUrl = "";// 跳转链接
}
