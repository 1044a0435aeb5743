/*
 * Runnable handed to the login helper when a logged-out user taps an ordinary coupon's claim
 * button; running it sends the CouponCenter_UnLogin exposure event with empty parameters.
 */
package com.jd.lib.newcoupon.adapter;

import com.jd.lib.newcoupon.activity.NewCouponCenterActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CouponUnLoginRunnable implements Runnable {
    final CouponButtonClickListener parent;

    CouponUnLoginRunnable(CouponButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {

        /** 未登录下 运营报表 */
        JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), NewCouponCenterActivity.class.getSimpleName(),
                "Coupons_GetCenter", "", "CouponCenter_UnLogin","", "", "", "");

    }
}
