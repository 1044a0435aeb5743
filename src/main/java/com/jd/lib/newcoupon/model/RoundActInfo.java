/*
 * Plain data for one entry of a limited-time grab round: coupon ids and kind, display strings, a
 * jump link and the ids of its round and group activity.
 */
package com.jd.lib.newcoupon.model;

/**
 * 限时抢券场次中的一张券或一个拼团活动
 */
public class RoundActInfo {
    public String actId;
    public int actType;//1 券，2 拼团
    public String couponId;
    public String couponKey;
    /**
     * A reply without couponKind keeps this -1 default instead of reading as kind 0.
     */
    public int couponKind = -1;//-1 = 无
    public int couponStatus;
    public int couponType;//1 店铺券，2 金融券
    public String denoString;
    public String quotaString;
    public String limitStr;
    public String labelText;
    public String jumpUrl;
    public String roundId;
    public String groupActId;
}
