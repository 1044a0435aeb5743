package com.jd.lib.coupon.lib.model;

/**
 * 动态切肤
 */
public class CouponSkin {
    /*头尾部分的背景*/
    public String upSkin = "";//上部肤色
    /**
     * All fields start as empty strings, so an unset skin reads as empty, not null.
     */
    public String downSkin = "";//下部肤色

    public String checkMain = "";//选中主会场
    public String unCheckMain = "";//未选中主会场

    public String checkPromtion = "";//选中推广
    public String unCheckPromtion = "";//未选中推广

    public String checkMarket = "";//选中销售会场
    public String unCheckMarket = "";//未选中销售会场
}
