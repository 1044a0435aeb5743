/*
 * Plain data for the sign-in floor's texts: the day count, the signed flag, button and title
 * texts, the rule link, quota strings and per-day amounts.
 */
package com.jd.lib.newcoupon.model;

/**
 * 签到文案（signTextDomain，签到后的 reFreshInfo 同构）
 */
public class SignTextDomain {
    public String signRate;//已签天数 "0".."3"
    public int ynSigned;//0 今日未签
    public String signBtnText;
    public String activityTitle;
    public String operationContent;
    public String prizeDayPreTitle;
    public String normalDayPreTitle;
    public String ruleUrl;
    public String limitStr;
    public String quotaString;
    public String dayOneMoney;
    public String dayTwoMoney;
}
