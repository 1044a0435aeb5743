/*
 * Reloads the screen when the retry button is tapped, by calling refreshData with no pull view.
 */
package com.jd.lib.newcoupon.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    final NewCouponCenterActivity activity;

    RetryClickListener(NewCouponCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.refreshData(null);
    }
}
