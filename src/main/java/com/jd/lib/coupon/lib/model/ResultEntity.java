/*
 * Display model for one coupon: its identifiers, jump data, display texts, and two card colors
 * that parse derives from couponType.
 */
package com.jd.lib.coupon.lib.model;

import android.graphics.Color;

public class ResultEntity {
    public int couponType;
    public int couponState;
    public String couponId = "";
    public String key = "";
    public String roleId = "";
    public String batchId = "";
    public int jumpFlag;
    public int couponSort;

    public String denoString = "";//金额
    public String quotaString = "";//使用门槛

    public String limitStr = "";//可用类型

    public String shopId = "";
    public String jumpUrl = "";
    public String receiveKey = "";

    /**
     * Both colors stay white until parse runs, and they stay white for any couponType other than 0
     * or 1.
     */
    public int darkColor = Color.WHITE;
    public int lightColor = Color.WHITE;
    public static final int[] WHITE_COLORS = new int[]{Color.WHITE, Color.WHITE};
    /**
     * Lets parse run its body at most once per instance, so changing couponType afterwards does
     * not recolor the coupon.
     */
    private boolean hasParse = false;

    public void parse() {
        if (!hasParse) {
            if (couponType == 0) {
                lightColor = 0xfff74949;
                darkColor = 0xffd91111;
            } else if (couponType == 1) {
                lightColor = 0xff42b6ff;
                darkColor = 0xff13a1fa;
            }
            hasParse = true;
        }
    }
}
