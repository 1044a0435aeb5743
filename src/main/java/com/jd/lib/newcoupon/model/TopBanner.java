package com.jd.lib.newcoupon.model;

/**
 * 顶部 banner（topBannerDomain 项）
 */
public class TopBanner {
    public String id;
    public String title;
    public String banner;//图片地址
    public String jumpUrl;
    public int type;//0 高头图，1 矮头图
}
