package com.jd.lib.coupon.lib.model;

/**
 * 底部tab标签
 */
public class NavigationTab {
    /**
     * Every field starts empty, so unset values read as "" rather than null.
     */
    public String type = "";//专区类型
    public String checkIcon = "";//选中图标
    public String unCheckIcon = "";//未选中图标
    public String jumpUrl = "";//跳转链接
    public String tabId = "";//专区id
    public String tabName = "";//名字
}
