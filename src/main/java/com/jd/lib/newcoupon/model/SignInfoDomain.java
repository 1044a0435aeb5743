/*
 * Groups the sign-in floor's texts with its bottom resource slot.
 */
package com.jd.lib.newcoupon.model;

/**
 * 签到楼层信息（signInfoDomain）
 */
public class SignInfoDomain {
    public SignTextDomain signTextDomain;
    public SignResourceDomain signResourceDomain;
}
