/*
 * Plain coupon record whose onParse hook is empty, so parse() just marks it parsed.
 */
package com.jd.lib.coupon.lib.model;

public class ExcEntity extends BaseEntity {
    public String couponId = "";
    public int couponType;
    public String limitStr = "";
    public String batchId = "";
    public String denoString = "";
    public String quotaString = "";

    @Override
    protected void onParse() {

    }
}
