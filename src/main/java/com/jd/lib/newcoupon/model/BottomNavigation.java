package com.jd.lib.newcoupon.model;

/**
 * 底部导航（bottomNavigationDomain 项）
 */
public class BottomNavigation {
    public int tabType;//0 领券，2/3/4 H5，5 附近，6 我的券
    public String tabName;
    public String jumpUrl;
    public String selectImg;
    public String unSelectImg;
}
