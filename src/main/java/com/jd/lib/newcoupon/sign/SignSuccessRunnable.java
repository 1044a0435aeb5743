/*
 * Applies a successful sign-in. It copies the refreshed fields into the shared text domain, stores
 * the info back in CouponCenterConfig and rebinds the floor. It then shows the reward dialog and
 * logs a success exposure listing the received coupons. The copy must come before setSignInfo and
 * bindViews, because bindViews reads the info from CouponCenterConfig.
 */
package com.jd.lib.newcoupon.sign;

import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.newcoupon.model.SignResult;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;
import com.jd.lib.newcoupon.utile.LoopSignDialog;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.util.List;

final class SignSuccessRunnable implements Runnable {
    final SignHttpListener httpListener;
    final SignResult result;

    SignSuccessRunnable(SignHttpListener httpListener, SignResult result) {
        this.httpListener = httpListener;
        this.result = result;
    }

    @Override
    public void run() {
        // Without reFreshInfo, the floor is rebound with its old values. Even with it, only these
        // four fields change, so operationContent keeps its earlier value.
        if (result.reFreshInfo != null) {
            httpListener.infoDomain.signTextDomain.signRate = result.reFreshInfo.signRate;
            httpListener.infoDomain.signTextDomain.ynSigned = result.reFreshInfo.ynSigned;
            httpListener.infoDomain.signTextDomain.signBtnText = result.reFreshInfo.signBtnText;
            httpListener.infoDomain.signTextDomain.activityTitle = result.reFreshInfo.activityTitle;
        }
        CouponCenterConfig.getInstance().setSignInfo(httpListener.infoDomain);
        httpListener.floor.bindViews();

        // Unlike the button listener, the dialog gets the loopSignResult and no sign info.
        httpListener.floor.signDialog = new LoopSignDialog(httpListener.floor.activity, result.loopSignResult, null);
        if (httpListener.floor.signDialog != null) {
            httpListener.floor.signDialog.setCloseListener(new SuccessDialogCloseListener(this));
        }
        httpListener.floor.signDialog.show();

        if (httpListener.infoDomain != null && result != null && result.loopSignResult != null) {

            String couponInfos = "";
            int couponSize = 0;
            List<CouponEntity> signCoupons = result.loopSignResult.signReceiveCoupons;
            if (signCoupons != null && signCoupons.size() > 0) {
                couponSize = signCoupons.size();
                // Each coupon becomes type-batchId-deno, where the type is 1 when couponType is 0
                // and 2 otherwise; entries are joined by "@" with none after the last. Two coupons
                // of types 0 and 3 with batches 11 and 12 and denos "5" and "10" give
                // "1-11-5@2-12-10". At signRate "1" that gives the label "1_2_1-11-5@2-12-10", and
                // an empty list gives "1_0_".
                for (int i = 0; i < couponSize; i++) {
                    CouponEntity signCoupon = signCoupons.get(i);
                    couponInfos = i == couponSize - 1 ? couponInfos + (signCoupon.couponType == 0 ? 1 : 2) + "-" + signCoupon.batchId + "-" + signCoupon.denoString : couponInfos + (signCoupon.couponType == 0 ? 1 : 2) + "-" + signCoupon.batchId + "-" + signCoupon.denoString + "@";
                }
            }

            //上报曝光埋点数据
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "NewLoopSignContainer", "CouponCenter", "", "CouponCenter_SignCouponSuccessExpo", httpListener.infoDomain.signTextDomain.signRate + "_" + couponSize + "_" + couponInfos, "", "", "");
        }
    }
}
