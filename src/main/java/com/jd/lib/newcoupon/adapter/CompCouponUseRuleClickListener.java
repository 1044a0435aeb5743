/*
 * Click handler that opens the combination coupon's useUrl in the adapter's host activity through
 * CouponRequests.openUrl. Unlike the product and claim handlers, it sends no report.
 */
package com.jd.lib.newcoupon.adapter;

import android.view.View;

import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.jd.lib.newcoupon.utile.CouponRequests;

final class CompCouponUseRuleClickListener implements View.OnClickListener {

    final CouponAdapter adapter;
    final FeedsInfo.CompCouponListBean comp;


    CompCouponUseRuleClickListener(CouponAdapter adapter, FeedsInfo.CompCouponListBean compItem) {
        this.adapter = adapter;
        this.comp = compItem;
    }

    @Override
    public final void onClick(View view) {
        CouponRequests.openUrl(adapter.activity, comp.useUrl);
    }
}
