/*
 * Interprets the exchange response on the activity's thread. When isSuccess is true, it passes the
 * batch ID to the callback and sends a success event. Otherwise RealNameHelper shows a real-name
 * dialog or the info text, and the failure event also carries ResCode. Nothing at all happens when
 * there is no callback or no parsed JSON object.
 */
package com.jd.lib.coupon.lib.market;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class ExchangeResultRunnable implements Runnable {
    final ExchangeRequestListener parent;
    final HttpResponse response;

    ExchangeResultRunnable(ExchangeRequestListener parent, HttpResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public final void run() {
        if (this.parent.callback != null && this.response.getFastJsonObject() != null) {
            JDJSONObject data = this.response.getFastJsonObject();
            boolean isSuccess = data.optBoolean("isSuccess");
            String info = data.optString("info");
            if (isSuccess) {
                this.parent.callback.onLoadResult(this.parent.entity.batchId);
            } else {
                // Whether realJumpUrl is empty decides, inside showRealNameDialog, between the
                // dialog and a toast of info.
                String realUrl = data.optString("realJumpUrl");
                RealNameHelper.showRealNameDialog(parent.activity, realUrl, info);
            }
            if (isSuccess) {
                JDMtaUtils.sendExposureData(parent.activity, CouponCenterActivity.class.getSimpleName(), "Coupons_CouponMarket", "", "CouponMarket_ExchangeSuccess", this.parent.entity.batchId + "_" + this.parent.entity.sellId, "", "", "");
            } else {
                // The failure label adds ResCode as a third part; for example, batch 12, sell 7
                // and code 5 give "12_7_5".
                JDMtaUtils.sendExposureData(parent.activity, CouponCenterActivity.class.getSimpleName(), "Coupons_CouponMarket", "", "CouponMarket_ExchangeFail", this.parent.entity.batchId + "_" + this.parent.entity.sellId + "_" + data.optString("ResCode"), "", "", "");
            }
        }
    }
}
