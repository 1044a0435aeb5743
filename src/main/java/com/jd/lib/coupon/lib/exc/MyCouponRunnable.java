/*
 * Opens the my-coupons screen through DeepLinkMyCouponHelper, starting it from the activity held
 * by the LoginClickListener that created this runnable, with a bundle carrying a fromWhere string.
 */
package com.jd.lib.coupon.lib.exc;

import android.os.Bundle;

import com.weltetia.common.deeplinkhelper.DeepLinkMyCouponHelper;

final class MyCouponRunnable implements Runnable {
    final LoginClickListener clickListener;

    MyCouponRunnable(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        Bundle toMyCouponBundle = new Bundle();
        toMyCouponBundle.putString("fromWhere", "CouponCenterMine");
        DeepLinkMyCouponHelper.startMyCouponActivity(clickListener.activity, toMyCouponBundle);
    }
}
