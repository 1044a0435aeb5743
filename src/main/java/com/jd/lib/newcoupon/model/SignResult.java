/*
 * Plain data for a sign-in reply, whose reFreshInfo reuses the SignTextDomain shape of the floor
 * texts.
 */
package com.jd.lib.newcoupon.model;

/**
 * 签到结果（signInCouponCenter 的 result.signResult）
 */
public class SignResult {
    public boolean success;
    public String showCode;//"0" 展示奖励
    public String msg;
    public LoopSignResult loopSignResult;
    public SignTextDomain reFreshInfo;
}
