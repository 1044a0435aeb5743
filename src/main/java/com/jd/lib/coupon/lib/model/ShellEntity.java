/*
 * A coupon offered for sale, with its bean price, face value, threshold, validity dates and
 * ready-made display strings. ynShelling defaults to false.
 */
package com.jd.lib.coupon.lib.model;

public class ShellEntity {
    public boolean ynShelling;
    public String mySellCouponImg = "";
    public String sellId;
    public int couponType;
    public int needBean;
    public int denomination;
    public int quota;
    public String batchId;
    public String couponId;
    public String effectStartDate;
    public String effectEndDate;
    public String denoString = "";//金额
    public String quotaString = "";//使用门槛

    public String limitStr;//可用类型
}
