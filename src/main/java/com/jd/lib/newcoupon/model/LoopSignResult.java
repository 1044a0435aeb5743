/*
 * Plain data for the reward of a successful sign-in: its type, banner, jumpUrl and text fields
 * repeat SignResourceDomain, and signReceiveCoupons lists the coupons granted.
 */
package com.jd.lib.newcoupon.model;

import com.jd.lib.coupon.lib.model.CouponEntity;

import java.util.List;

/**
 * 签到成功的奖励信息（signResult.loopSignResult）
 */
public class LoopSignResult {
    public String rewardTitle;
    public String operationContent;
    public String ruleUrl;
    public int type;//0 图片，1 文字
    public String banner;
    public String jumpUrl;//"pic" = 不跳转
    public String text;
    public List<CouponEntity> signReceiveCoupons;
}
