package com.jd.lib.coupon.lib.model;

/**
 * 底部导航tab
 */
public class NavigationTabEntity {
    /**
     * Same six icon fields as CouponSkin plus promotionUrl; all start as empty strings.
     */
    public String checkMain = "";//选中主会场
    public String unCheckMain = "";//未选中主会场

    public String checkPromtion = "";//选中推广
    public String unCheckPromtion = "";//未选中推广

    public String checkMarket = "";//选中销售会场
    public String unCheckMarket = "";//未选中销售会场

    public String promotionUrl = "";//推广跳转地址
}
