/*
 * Describes a gift package of coupons and builds its success prompts lazily. Each getter calls
 * parse(), whose first completed run fills any empty prompt with default text.
 */
package com.jd.lib.coupon.lib.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class GiftEntity extends BaseEntity {

    /*
        礼包优惠券列表
     */
    public ArrayList<ExcEntity> giftPackage = null;
    /*
        礼包标题
     */
    public String giftPackageTitle = "";
    /*
        成功提示
     */
    public String packageSuccessMsg = "";
    /*
        礼包优惠券ID
     */
    public String giftPackageId = "";
    // 礼包领取成功后提示语
    private String packageSuccessCoupon = "";
    // 礼包领取成功后提示语
    private String packageSuccessSee = "";

    /**
     * The count comes from giftPackage at the first getter call, so entries added later do not
     * change the text.
     */
    public String getPackageSuccessCoupon() {
        parse();
        return packageSuccessCoupon;
    }

    public String getPackageSuccessSee() {
        parse();
        return packageSuccessSee;
    }

    @Override
    protected void onParse() {
        if (TextUtils.isEmpty(packageSuccessCoupon)) {
            if (giftPackage == null || giftPackage.isEmpty()) {
                packageSuccessCoupon = "恭喜获得优惠券";
            } else {
                // Three packaged coupons give 恭喜获得3张优惠券, while a null or empty list gives the text
                // without a count.
                packageSuccessCoupon = "恭喜获得" + giftPackage.size() + "张优惠券";
            }
        }
        if (TextUtils.isEmpty(packageSuccessSee)) {
            packageSuccessSee = "在示例商城app“我的优惠券”中查看";
        }
    }
}
