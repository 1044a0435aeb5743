/*
 * Result of a coupon receive request: response code and message, title texts, success images, the
 * coupons received and optional sign-in details. isSuccess defaults to false, and tipsText holds a
 * fixed hint until it is replaced.
 */
package com.jd.lib.coupon.lib.model;

import java.util.ArrayList;

public class ReceiveResult{
    public String msg = "";
    public String resCode = "";
    public String mainTitle = "";
    public String subTitle = "";
    public String successImg = "";
    public String successImgBig = "";
    public String showCode = "";
    public String reFresh = "";


    public String whereCheck = "";
    public String paymentDate = "";
    public ArrayList<CouponEntity> couponItem;
    public ArrayList<String> successUserInfo;
    public SignInfo signInfo;

    public boolean isSuccess;
    public String tipsText = "预计两小时到账  在我的－优惠券中查看";
}
