/*
 * Click handler that opens the combination coupon's useUrl through CouponRequests.openUrl in the
 * adapter's activity and sends no report; it goes to the same destination as the use-rule handler.
 */
package com.jd.lib.newcoupon.adapter;

import android.view.View;

import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.jd.lib.newcoupon.utile.CouponRequests;

final class CompCouponUseUrlClickListener implements View.OnClickListener{

    final CouponAdapter adapter;
    final FeedsInfo.CompCouponListBean comp;


    CompCouponUseUrlClickListener(CouponAdapter adapter, FeedsInfo.CompCouponListBean compItem) {
        this.adapter = adapter;
        this.comp = compItem;
    }

    @Override
    public final void onClick(View view) {
        CouponRequests.openUrl(adapter.activity, comp.useUrl);
    }

}
