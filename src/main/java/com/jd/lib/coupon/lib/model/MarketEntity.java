/*
 * Holds one market-zone coupon and works out its display colours once. parse() is overridden
 * outright, so BaseEntity's isParsed flag and onParse hook are bypassed and the private hasParse
 * flag guards the work instead. It copies receiveFlag into lastReceiveFlag, picks light and dark
 * colours from couponType unless isPromote is already set, clears successLabel unless two show
 * images exist, and turns a null limitStr into empty text; getId returns sellId.
 */
package com.jd.lib.coupon.lib.model;

import android.text.TextUtils;

public class MarketEntity extends BaseEntity {

    public int lastReceiveFlag;

    public static final int TYPE_JING = 0;

    public static final int TYPE_DONG = 1;

    public static final int TYPE_MIAN = 2;

    /**
     * 优惠券ID
     */
    public String sellId = "";
    /**
     * 适用维度
     */
    public int couponType;
    /**
     * 限制信息
     */
    public String limitStr = "";
    /**
     * 批次
     */
    public String batchId = "";
    /**
     * 领取标识
     */
    public int receiveFlag;
    /**
     * 使用提示-已领人数
     */
    public String shellPelpleNum = "";
    /**
     * 折扣
     */
    public String denoString = "";
    /**
     * 满X元可用
     */
    public String quotaString = "";
    /**
     * 是否已领完
     */
    public int receiveOver = 0;
    /*优惠券推广标识*/
    public boolean isPromote = false;
    /**
     * 跳转标识
     */
    public int jumpFlag = 9;
    public String jumpUrl = "";
    public String shopId = "";
    public int darkColor = 0xffffffff;//重置颜色
    public int lightColor = 0xffffffff;//重置颜色
    public int quota;
    public String showImgOne;
    public String showImgTwo;
    public String showImgThree;
    public int denomination;
    public String successLabel;
    public int needBean; //领劵包需要消耗的豆
    private boolean hasParse = false;

    @Override
    public String getId() {
        return sellId;
    }

    /**
     * Calls after the first return at once, so changing couponType or isPromote later does not
     * recolour the entity.
     */
    @Override
    public void parse() {
        if (!hasParse) {

            lastReceiveFlag = receiveFlag;

            if (!isPromote) {
                if (couponType == 0) {
                    lightColor = 0xFFF74949;
                    darkColor = 0xFFD91111;
                } else if (couponType == 1) {
                    lightColor = 0xFF42B6FF;
                    darkColor = 0xFF13A1FA;
                } else if (couponType == 2) {
                    lightColor = 0xFF4275D6;
                    darkColor = 0xFF265EC7;
                } else {
                    lightColor = 0xFF42B6FF;
                    darkColor = 0xFF13A1FA;
                }
            }

            if (TextUtils.isEmpty(showImgTwo) || TextUtils.isEmpty(showImgThree)) {
                successLabel = "";
            }

            if (limitStr == null)
                limitStr = "";

            hasParse = true;
        }
    }
}
