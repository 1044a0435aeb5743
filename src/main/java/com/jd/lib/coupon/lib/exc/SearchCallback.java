/*
 * Takes a coupon row's result, casts it to the coupon id string and passes it to
 * ExcActivity.receiveCoupon as a non-gift receipt.
 */
package com.jd.lib.coupon.lib.exc;

import com.jd.lib.coupon.lib.LoadListener;

final class SearchCallback implements LoadListener {
    final ExcActivity activity;

    SearchCallback(ExcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadResult(Object result) {
        activity.receiveCoupon((String) result, false);
    }
}
