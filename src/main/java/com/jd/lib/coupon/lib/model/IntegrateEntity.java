/*
 * Groups a titled floor of coupons in list. Its onParse does nothing, so parse() only marks it
 * parsed; CouponEntity.parse fills page_param and categoryName and parses the listed coupons.
 */
package com.jd.lib.coupon.lib.model;

import java.util.ArrayList;

public class IntegrateEntity extends BaseEntity {

    public boolean haveDiscountCoupon;

    public String subTitle = "";
    public String mainTitle = "";
    public String catalogId = "";// 分类id
    public String haveMore = "";// 是否有更多
    public String sourceId = "";//资源位id
    public String page_param = "";
    public String categoryName = "";
    public String backAndroid = "";
    public ArrayList<CouponEntity> list;
    public int position;// 楼层
    public int page;// 页码


    @Override
    protected void onParse() {
    }

}
