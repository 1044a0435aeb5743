/*
 * Runs after the login check started by SeeMoreClickListener. It opens the my-coupon list through
 * the deep-link helper, then logs the see-more click.
 */
package com.jd.lib.coupon.lib.market;

import android.os.Bundle;

import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkMyCouponHelper;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 跳转到我的优惠券列表
 */
final class OpenMyCouponRunnable implements Runnable {

    final SeeMoreClickListener listener;

    OpenMyCouponRunnable(SeeMoreClickListener seeMoreClickListener) {
        this.listener = seeMoreClickListener;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        // Source tag passed along with the launch; the click event that follows carries an empty
        // parameter.
        bundle.putString("fromWhere", "CouponCenterMine");
        DeepLinkMyCouponHelper.startMyCouponActivity(listener.activity, bundle);
        JDMtaUtils.onClickWithPageId(listener.activity, "CouponMarket_SeeMore",
                CouponCenterActivity.class.getSimpleName(), "", "Coupons_CouponMarket");
    }
}
