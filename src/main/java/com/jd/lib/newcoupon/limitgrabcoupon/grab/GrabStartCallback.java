/*
 * Marks the tapped act as received once a request reports a result, and sends success or failure
 * exposures in the same label format as GrabResultCallback. The act is located by scanning the
 * round's act list. The redraw is then handed to the CouponViewHolder. The round and act are held
 * by reference, so status changes land on the shared model objects.
 */
package com.jd.lib.newcoupon.limitgrabcoupon.grab;

import android.content.Context;

import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.newcoupon.model.RoundActInfo;
import com.jd.lib.newcoupon.model.RoundInfo;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 领券结果回调，成功时更新所点的活动
 */
final class GrabStartCallback implements LoadListener {
    /**
     * Receives updateButtonState for the matched act.
     */
    final CouponViewHolder controller;
    /**
     * Its roundActs list is scanned for the act; must be non-null when a result arrives.
     */
    final RoundInfo roundInfo;
    final RoundActInfo actInfo;

    GrabStartCallback(CouponViewHolder controller, RoundInfo roundInfo, RoundActInfo actInfo) {
        this.controller = controller;
        this.roundInfo = roundInfo;
        this.actInfo = actInfo;
    }

    /**
     * The result argument is never read, so any call counts as success. The tapped act (actInfo) is
     * found in roundInfo.roundActs, set to status 1 and reported; roundActs must not be null.
     */
    @Override
    public final void onLoadResult(Object result) {
        // 成功回调
        for (RoundActInfo item : roundInfo.roundActs) {
            // The match is by identity, not equals, so an equal copy of the act does not match. If
            // actInfo is not in the list, nothing is updated or reported.
            if (item != actInfo) continue;
            item.couponStatus = 1;
            controller.updateButtonState(item);
            Context context = JdSdk.getInstance().getApplicationContext();
            String couponId = item.couponId != null ? item.couponId : "";
            String actId = item.actId != null ? item.actId : "";
            String couPonKin = item.couponKind == -1 ? "" : item.couponKind + "";
            // 上报曝光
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
            // Stops at the first match, so an act listed twice is updated and reported once.
            break;
        }
    }

    /**
     * Failure path: unlike success it does not consult roundActs, so it reports even for an act
     * absent from the list.
     */
    @Override
    public final void onLoadComplete() {
        // 失败回调
        // 上报曝光
        Context context = JdSdk.getInstance().getApplicationContext();
        // Null ids become empty label segments; coupon "c1", act "a9" give "c1__限时抢券_a9_".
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
