/*
 * Receives the group-activity result requested in CouponFeedFragment.onResume, casts it to Integer
 * and posts GrabStatusRunnable to apply it on the fragment.
 */
package com.jd.lib.newcoupon.couponcenter;

import com.jd.lib.coupon.lib.LoadListener;

final class GrabResultCallback implements LoadListener {
    final CouponFeedFragment owner;

    GrabResultCallback(CouponFeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadResult(Object result) {
        Integer status;
        status = (Integer) result;
        this.owner.post(new GrabStatusRunnable(this, status));
    }

    @Override
    public final void onLoadComplete() {
    }
}
