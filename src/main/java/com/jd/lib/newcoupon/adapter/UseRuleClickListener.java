/*
 * Click handler that opens the ordinary coupon's useUrl in the adapter's activity through
 * CouponRequests.openUrl, with no report sent.
 */
package com.jd.lib.newcoupon.adapter;

import android.view.View;

import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.jd.lib.newcoupon.utile.CouponRequests;

final class UseRuleClickListener implements View.OnClickListener {
    final CouponAdapter adapter;

    final FeedsInfo.CouponListBean coupon ;

    UseRuleClickListener(CouponAdapter adapter, FeedsInfo.CouponListBean item) {
        this.adapter = adapter;
        coupon = item;
    }

    @Override
    public final void onClick(View view) {
        CouponRequests.openUrl(adapter.activity, coupon.useUrl);
    }
}
