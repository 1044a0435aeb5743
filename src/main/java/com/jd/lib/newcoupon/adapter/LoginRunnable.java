/*
 * Runnable handed to the login helper when a logged-out user taps grab. Running it only sends an
 * exposure event tagged "CouponCenter_UnLogin" under the coupon center activity's simple class
 * name.
 */
package com.jd.lib.newcoupon.adapter;

import com.jd.lib.newcoupon.activity.NewCouponCenterActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class LoginRunnable implements Runnable {
    final GrabClickListener listener;

    LoginRunnable(GrabClickListener grabClickListener) {
        this.listener = grabClickListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), NewCouponCenterActivity.class.getSimpleName(), "Coupons_GetCenter", "", "CouponCenter_UnLogin", "", "", "", "");
    }
}
