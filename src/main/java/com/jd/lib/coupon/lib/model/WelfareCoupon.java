/*
 * Gift package of welfare coupons: titles, remaining-count text, success messages and a package
 * id, plus a coupon list that onParse cuts to six entries.
 */
package com.jd.lib.coupon.lib.model;

import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;

public class WelfareCoupon extends BaseEntity implements Cloneable {
    @Override
    protected void onParse() {
        // Keeps only the first six coupons by building a new list, so a list of 9 becomes items 0
        // to 5. Lists of six or fewer, and a null list, are left unchanged.
        if (couponItem != null && couponItem.size() > 6) {
            ArrayList<ExcEntity> coupons = new ArrayList<ExcEntity>();
            for (int num = 0; num < 6; num++) {
                coupons.add(couponItem.get(num));
            }
            couponItem = coupons;
        }
    }
    @Override
    public WelfareCoupon clone() {
        // Returns the copy made by super.clone(). If CloneNotSupportedException is thrown, the
        // result is null, and the stack trace is printed only when Log.D is on.
        WelfareCoupon o = null;
        try {
            o = (WelfareCoupon) super.clone();
        } catch (CloneNotSupportedException e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        return o;
    }

    public int totalCount;

    public String walfareAreaRemindInfo = "";//剩余张数

    public ArrayList<ExcEntity> couponItem = null;//礼包里优惠券内容

    public String giftPackageTitle = "";//礼包标题
    public String packageSuccessMsg = "";//请求礼包成功提示
    public String giftPackageId = "";//礼包id，用于领取礼包
    public String packageSuccessCoupon = "";//领取成功之后的优惠券
    public String packageSuccessSee = "";//领取成功之后的跳转

    public String walfare_first_text = "";//六张券部分文案
    public String walfare_second_text = "";
    public String walfare_third_text = "";
}
