package com.jd.lib.coupon.lib.model;

/**
 * 查看更多的item
 */
public class MoreBtnInfo{
    /**
     * Unlike the other models, these fields start null rather than empty.
     */
    public String moreBtnIcon;// 更多按钮图标
    public String moreBtnTitle;// 更多按钮文案
    public String moreBtnUrl;// 更多按钮的跳转链接
    public String moreBtnFlag;// 更多按钮标识
}
