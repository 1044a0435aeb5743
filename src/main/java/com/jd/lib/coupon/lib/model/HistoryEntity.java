/*
 * Plain record of one history coupon entry; strings default to empty text and couponType starts at
 * 1.
 */
package com.jd.lib.coupon.lib.model;

public class HistoryEntity {
    public String couponId = "";
    public String limitStr = "";
    public int couponType = 1;
    public String batchId = "";
    public String denoString = "";
    public String quotaString = "";
    public String selledTime = "";
    public String shopImg = "";
    public String receiveBean = "";

    public HistoryEntity() {
    }
}
