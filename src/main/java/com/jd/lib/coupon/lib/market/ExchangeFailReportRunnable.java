/*
 * ExchangeRequestListener posts this to the activity when the exchange request fails. On that
 * thread it shows the HTTP error through the application context, then sends an exchange-failure
 * exposure event tagged with the entity's batch and sell IDs.
 */
package com.jd.lib.coupon.lib.market;

import com.jd.lib.coupon.lib.CouponApi;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpError;

final class ExchangeFailReportRunnable implements Runnable {
    final ExchangeRequestListener parent;
    final HttpError error;

    ExchangeFailReportRunnable(ExchangeRequestListener parent, HttpError error) {
        this.parent = parent;
        this.error = error;
    }

    @Override
    public final void run() {
        CouponApi.showHttpError(JdSdk.getInstance().getApplicationContext(), this.error);
        JDMtaUtils.sendExposureData(parent.activity, CouponCenterActivity.class.getSimpleName(), "Coupons_CouponMarket", "", "CouponMarket_ExchangeFail", this.parent.entity.batchId + "_" + this.parent.entity.sellId, "", "", "");
    }
}
