package com.jd.lib.newcoupon.model;

/**
 * 签到弹窗底部资源位（signResourceDomain）
 */
public class SignResourceDomain {
    public int type;//0 图片，1 文字
    public String banner;
    public String jumpUrl;//"pic" = 不跳转
    public String text;
}
