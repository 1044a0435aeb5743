/*
 * Applies the result of a combination coupon claim started by CompCouponGrabClickListener to that
 * listener's coupon, refreshes the adapter, and sends a CouponCenter_GetSuccessExpo exposure
 * report.
 */
package com.jd.lib.newcoupon.adapter;

import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.newcoupon.activity.NewCouponCenterActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CompCouponGrabCallback implements LoadListener {

    final CompCouponGrabClickListener parent;

    CompCouponGrabCallback(CompCouponGrabClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onLoadResult(Object result) {

        // Non-Integer results are ignored: there is no status change, no refresh and no report.
        if (result instanceof Integer) {
            int code = (int) result;
            // Codes 0 and 1 set grabStatus to 1, and code 2 sets it to 3. Other codes keep the
            // status but still refresh and report.
            switch (code) {
                case 0:
                    parent.comp.grabStatus = 1;
                    break;

                case 1:
                    parent.comp.grabStatus = 1;
                    break;

                case 2:
                    parent.comp.grabStatus = 3;
                    break;
            }

            // Label example: batchId 777, category 5 Food, couponKind 2 and biInfo bi give
            // 777_5_Food__2_bi; a couponKind of -1 leaves that field empty.
            parent.adapter.notifyDataSetChanged();

            /** 领券成功 运营报表 */
            JDMtaUtils.sendExposureData(parent.adapter.activity, NewCouponCenterActivity.class.getSimpleName(),
                    "Coupons_GetCenter", "", "CouponCenter_GetSuccessExpo",
                    parent.comp.batchId+"_"+ parent.adapter.categoryInfo.getId() + "_" + parent.adapter.categoryInfo.getTitle()+"_"
                            +"_"+ ((parent.comp.couponKind == -1) ? "" : parent.comp.couponKind)+"_"+parent.comp.biInfo, "", "", "");

        }
    }

    /**
     * Sends CouponCenter_GetFailureExpo with the same label minus couponKind.
     */
    @Override
    public final void onLoadComplete() {
        /** 点击优惠券按钮 抢券失败 运营报表 */
        JDMtaUtils.sendExposureData(parent.adapter.activity, NewCouponCenterActivity.class.getSimpleName(),
                "Coupons_GetCenter", "", "CouponCenter_GetFailureExpo",
                parent.comp.batchId + "_" + parent.adapter.categoryInfo.getId() + "_" + parent.adapter.categoryInfo.getTitle()+ "_" +"_"+parent.comp.biInfo, "", "", "");
    }
}
