/*
 * Groups success images and messages, two coupon lists that may be null, and banner, rule and
 * title strings that default to empty text.
 */
package com.jd.lib.coupon.lib.model;

import java.util.ArrayList;

/**
 * 补签成功后的数据实体
 */

public class LoopSignResult {
    /*成功图片*/
    public String successImg = "";
    /*成功主文案*/
    public String successMsg = "";

    /*成功副图片*/
    public String successImgSub = "";


    /*领券数据*/
    public ArrayList<CouponEntity> successCoupon;

    /*成功展示类型*/
    public String successShowType = "";
    /*签到中领取的优惠券*/
    public ArrayList<CouponEntity> signReceiveCoupons = null;

    public String bannerImg = "";
    public String bannerUrl = "";
    public String mainTitle = "";
    public String ruleUrl = "";
    public String signContent = "";
    public String signRemind = "";
    public String subTitle = "";
}
