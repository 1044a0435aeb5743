/*
 * Click handler for the coupon belt image that opens the jump URL taken from the config extras
 * through CouponRequests.openUrl, using the fragment's host activity.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.view.View;

import com.jd.lib.newcoupon.utile.CouponRequests;

final class BannerJumpClickListener implements View.OnClickListener {
    final String jumpUrl;
    final CouponCenterFragment fragment;

    BannerJumpClickListener(CouponCenterFragment fragment, String jumpUrl) {
        this.fragment = fragment;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public final void onClick(View view) {
        CouponRequests.openUrl(fragment.couponActivity, jumpUrl);
    }
}
