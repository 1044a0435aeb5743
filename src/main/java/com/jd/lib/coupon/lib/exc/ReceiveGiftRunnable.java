/*
 * Sends the gift-package receive request once login handling lets it run. It acts only while the
 * activity is alive and the adapter still has a gift. It logs a click event with the package id,
 * then calls CouponApi.receiveWelfareCoupon with that id. The reply goes to a ReceiveCallback,
 * which reaches the adapter and activity through this object.
 */
package com.jd.lib.coupon.lib.exc;

import com.jd.lib.coupon.lib.CouponApi;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ReceiveGiftRunnable implements Runnable {
    final GiftClickListener listener;
    final BaseActivity activity;

    ReceiveGiftRunnable(GiftClickListener listener, BaseActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Rechecked when it runs because the header may have been removed since the click.
        if (activity != null && !activity.isFinishing() && listener.adapter.hasGift()) {
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                    "Coupons_ExclusiveRecieve", "ExcActivity",
                    listener.adapter.giftEntity.giftPackageId, "", "Coupons_GetCenter");
            CouponApi.receiveWelfareCoupon(activity, listener.adapter.giftEntity.giftPackageId,
                    "0", new ReceiveCallback(this));
        }
    }
}
