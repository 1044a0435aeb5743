/*
 * Handles the answer to a limit-grab coupon receive request. An Integer result code updates the
 * act's couponStatus and asks the holder to redraw the button. A success exposure is then sent
 * whatever the result was. onLoadComplete sends a failure exposure instead. The act object is
 * shared with the holder and click listener, so the status written here is what later taps and
 * redraws see.
 */
package com.jd.lib.newcoupon.limitgrabcoupon.grab;

import android.content.Context;

import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.newcoupon.model.RoundActInfo;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 领券请求回调
 */
final class GrabResultCallback implements LoadListener {
    /**
     * Holder whose button is redrawn after a result; the same instance whose button was tapped.
     */
    final LimitGrabViewHolder holder;
    /**
     * Act whose couponStatus is changed in place, so the change outlives this callback.
     */
    final RoundActInfo actInfo;

    GrabResultCallback(LimitGrabViewHolder holder, RoundActInfo actInfo) {
        this.holder = holder;
        this.actInfo = actInfo;
    }

    @Override
    public final void onLoadResult(Object result) {
        // A non-Integer result skips the status change and redraw but still reaches the success
        // exposure below. An Integer other than 0, 1 or 2 leaves couponStatus as it was yet still
        // redraws the button.
        if (result instanceof Integer) {
            int msgType = (int) result;
            if (msgType == 0) {
                // Codes 0 and 1 both map to status 1, which updateButtonState shows as "去使用" for
                // coupon acts.
                actInfo.couponStatus = 1; // "去使用";
            } else if (msgType == 1) {
                actInfo.couponStatus = 1; // "去使用";
            } else if (msgType == 2) {
                // Status 2 becomes "进场看看" with the texts greyed when actType is 1 or 2.
                actInfo.couponStatus = 2; // "进场看看"
            }
            // 更新按钮文案
            holder.updateButtonState(actInfo);
        }
        // 上报曝光
        Context context = JdSdk.getInstance().getApplicationContext();
        // Null ids become empty segments so the label keeps its shape instead of containing
        // "null".
        String couponId = actInfo.couponId != null ? actInfo.couponId : "";
        String actId = actInfo.actId != null ? actInfo.actId : "";

        // A kind of -1 yields an empty segment. For example, coupon "c1", act "a9" and kind 5 give
        // "c1__限时抢券_a9_5_", while kind -1 gives "c1__限时抢券_a9__".
        String couPonKin = actInfo.couponKind == -1 ? "" : actInfo.couponKind + "";
        JDMtaUtils.sendExposureData(context,
                "LimitGrabCouponContainer",
                "CouponCenter",
                "",
                "CouponCenter_GetSuccessExpo",
                new StringBuilder()
                        .append(couponId)
                        .append("__限时抢券_")
                        .append(actId).append("_")
                        .append(couPonKin)
                        .append("_")
                        .toString(),
                "",
                "",
                "");
    }

    /**
     * Failure path: nothing on the act or button changes, only an exposure is sent.
     */
    @Override
    public final void onLoadComplete() {
        // 失败曝光
        // 上报曝光
        Context context = JdSdk.getInstance().getApplicationContext();
        // The failure label has no kind segment: coupon "c1" and act "a9" give "c1__限时抢券_a9_".
        String couponId = actInfo.couponId != null ? actInfo.couponId : "";
        String actId = actInfo.actId != null ? actInfo.actId : "";
        JDMtaUtils.sendExposureData(context,
                "LimitGrabCouponContainer",
                "CouponCenter",
                "",
                "CouponCenter_GetFailureExpo",
                new StringBuilder()
                        .append(couponId)
                        .append("__限时抢券_")
                        .append(actId)
                        .append("_")
                        .toString(),
                "",
                "",
                "");
    }
}
