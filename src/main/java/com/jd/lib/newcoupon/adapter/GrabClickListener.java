/*
 * Handles a tap on a coupon's grab button. When no user is logged in, it hands a LoginRunnable to
 * the login helper and stops. Otherwise it records the coupon on the shared CouponAdapter, opens
 * the coupon's use URL and reports a click event tagged with the grab state, category and coupon
 * ids.
 */
package com.jd.lib.newcoupon.adapter;

import android.view.View;

import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class GrabClickListener implements View.OnClickListener {
    final CouponAdapter adapter;
    final FeedsInfo.CompCouponListBean coupon;

    GrabClickListener(CouponAdapter couponAdapter, FeedsInfo.CompCouponListBean compCouponListBean) {
        this.adapter = couponAdapter;
        this.coupon = compCouponListBean;
    }

    @Override
    public final void onClick(View view) {
        // For a logged-out user nothing below runs, so this tap opens no URL and sends no click
        // event.
        if (!LoginUserBase.hasLogin()) {
            LoginRunnable loginRunnable = new LoginRunnable(this);
            LoginUserHelper.getInstance().executeLoginRunnable(this.adapter.activity, loginRunnable);
            return;
        }
        // This adapter state is shared by every listener on the adapter, so the most recently
        // tapped coupon overwrites it.
        this.adapter.compCoupon = this.coupon;
        this.adapter.hasMore = true;
        CouponRequests.openUrl(this.adapter.activity, this.coupon.useUrl);
        int grabInfo = 1;
        // Maps grabStatus 0 to 1, 1 to 2 and 3 to 3; any other status, such as 2, keeps the
        // default of 1.
        switch (this.coupon.grabStatus) {
            case 0:
                grabInfo = 1;
                break;
            case 1:
                grabInfo = 2;
                break;
            case 3:
                grabInfo = 3;
                break;
        }
        // The event parameter joins five fields with underscores: grabInfo, category id, category
        // title, activityId and batchId. For example, grabStatus 1 yields a value starting with
        // "2_".
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_PinCouponButton", "NewCouponCenterActivity", new StringBuilder(String.valueOf(grabInfo)).append("_").append(this.adapter.categoryInfo.getId()).append("_").append(this.adapter.categoryInfo.getTitle()).append("_").append(this.coupon.activityId).append("_").append(this.coupon.batchId).toString(), "", "Coupons_GetCenter");
    }
}
