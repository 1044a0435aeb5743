/*
 * Describes one coupon zone tab; its tabKey is fixed at construction and the other fields start
 * empty.
 */
package com.jd.lib.coupon.lib.model;

public class CouponTab {
    /**
     * 专区数字标识
     */
    public String id = "";
    /**
     * 用于端上本地处理的Key标识
     */
    public String tabKey = "";
    /**
     * Tab名字
     */
    public String name = "";
    /**
     * 未选中的图标
     */
    public String unCheckIcon = "";
    /**
     * 选中的图标
     */
    public String checkIcon = "";

    public CouponTab(String key) {
        tabKey = key;
    }
}
