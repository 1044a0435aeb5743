/*
 * Result of a sign-in request: banner and its link, status type and messages, titles, success
 * images, rule text and the coupons granted. signInfo starts null and must be checked before use.
 */
package com.jd.lib.coupon.lib.model;

import java.util.ArrayList;

public class SignResult {
    public String banner = "";//宣传大图
    public String bannerURL = "";//大图跳转地址
    public String advertisement = "";//优惠券批次显示
    public String type = "";//签到状态
    public String msg = "";//签到消息提示
    public String mainTitle = "";//自定义标题
    public String subTitle = "";
    public String thirdTitle = "";
    public String couponTitle = "";//优惠券
    public String successImg = "";//签到成功小图
    public String successImgSub = "";//签到成功大图
    public String signRule = "";//签到规则
    public String page_param = "";
    public String signtyle = "";
    public String signmsg = "";
    public String reFresh = "";
    public String showCode = "";

    public ArrayList<CouponEntity> couponItem;
    public boolean isSuccess;
    public SignInfo signInfo = null;
    public int signTime;
}
