/*
 * Claims a combination coupon when its button is tapped. A logged-out user is sent to login with
 * CompCouponUnLoginRunnable and nothing else happens. Otherwise the claim request goes out with
 * CompCouponGrabCallback handling its result, and a CouponCenter_CouponButton click is reported.
 */
package com.jd.lib.newcoupon.adapter;

import android.view.View;

import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CompCouponGrabClickListener implements View.OnClickListener {

    final CouponAdapter adapter;

    final FeedsInfo.CompCouponListBean comp;


    CompCouponGrabClickListener(CouponAdapter adapter, FeedsInfo.CompCouponListBean couponItem) {
        this.adapter = adapter;
        this.comp = couponItem;
    }

    @Override
    public final void onClick(View view) {
        //判断登录
        if (!LoginUserBase.hasLogin()) {
            // 提示登录
            CompCouponUnLoginRunnable runnable = new CompCouponUnLoginRunnable(CompCouponGrabClickListener.this);
            // Returning here skips both the claim request and the click report.
            LoginUserHelper.getInstance().executeLoginRunnable(adapter.activity, runnable);
            return;
        }

        //领取优惠券
        CouponRequests.receiveRvcCoupon(adapter.activity, comp.batchId, comp.receiveKey, new CompCouponGrabCallback(CompCouponGrabClickListener.this), null, 1);

        int tempCouponStatus = 1;

        // Maps grabStatus to a report code: 0 and any unlisted value give 1, 1 gives 2, and 3
        // gives 3. The status is read after the request is issued. With status 1, the label reads
        // 2_id_title_3_batchId_couponTitle_biInfo.
        switch (comp.grabStatus) {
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
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_CouponButton",
                "NewCouponCenterActivity",
                tempCouponStatus + "_" + adapter.categoryInfo.getId() + "_" + adapter.categoryInfo.getTitle()+"_3_"
                        +comp.batchId + "_"
                        + comp.title+"_" +comp.biInfo,
                "", "Coupons_GetCenter");
    }
}
