/*
 * Claims an ordinary coupon when its button is tapped. A logged-out user is routed to login with
 * CouponUnLoginRunnable and the method returns. Otherwise the claim request is sent with
 * GrabResultCallback handling its result, and a CouponCenter_CouponButton click is reported.
 */
package com.jd.lib.newcoupon.adapter;

import android.view.View;

import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CouponButtonClickListener implements View.OnClickListener {
    final CouponAdapter adapter;

    final FeedsInfo.CouponListBean coupon ;

    /**
     * May be null; it only decides the flag segment of the report label.
     */
    final CouponAdapter.IconCouponHolder holder;

    CouponButtonClickListener(CouponAdapter adapter, FeedsInfo.CouponListBean couponInfo,
                              CouponAdapter.IconCouponHolder holder) {
        this.adapter = adapter;
        coupon = couponInfo;
        this.holder = holder ;
    }

    @Override
    public final void onClick(View view) {
        //判断登录
        if (!LoginUserBase.hasLogin()) {
            // 提示登录
            CouponUnLoginRunnable runnable = new CouponUnLoginRunnable(CouponButtonClickListener.this);
            LoginUserHelper.getInstance().executeLoginRunnable(adapter.activity, runnable);
            // Returning here skips the claim request and the report.
            return;
        }

        //领取优惠券
        CouponRequests.receiveRvcCoupon(adapter.activity, coupon.batchId, coupon.receiveKey, new GrabResultCallback(CouponButtonClickListener.this), null, 1);

        int tempCouponStatus = 1;

        // Same status mapping as the combination button: 0 or an unlisted value gives 1, 1 gives
        // 2, and 3 gives 3.
        switch (coupon.grabStatus) {
            case 0: default:
                tempCouponStatus = 1;
                break;
            case 1:
                tempCouponStatus = 2;
                break;
            case 3:
                tempCouponStatus = 3;
                break;
        }

        /** 点击优惠券按钮 运营报表 */
        String flag = (holder != null) ? "1" : "2";
        // Label example with grabStatus 3 and a holder: 3_id_title_1_batchId_couponTitle_biInfo.
        // Without a holder, the flag is 2.
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_CouponButton",
                "NewCouponCenterActivity",
                        tempCouponStatus+""+"_"+adapter.categoryInfo.getId() + "_" + adapter.categoryInfo.getTitle() + "_"
                                + flag + "_" + coupon.batchId + "_"
                                + coupon.title + "_"
                                + coupon.biInfo,
                "", "Coupons_GetCenter");
    }

}
