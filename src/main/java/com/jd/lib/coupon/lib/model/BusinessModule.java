/*
 * Pairs a zone background image with a list of exclusive coupon entries, which starts null.
 */
package com.jd.lib.coupon.lib.model;

import java.util.ArrayList;

/**
 * 营销专属优惠券中tab的数据
 */
public class BusinessModule {
    public String androidBackImg = "";// 专区背景图片
    public ArrayList<BusinessSpe> speModuleList = null;// 商家专属优惠券数据
}
