/*
 * Retry button handler: posts hiding of the error tip, then rebuilds and reloads the feed at once
 * through loadFeeds.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final CouponFeedFragment owner;

    RetryClickListener(CouponFeedFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.post(new HideErrorTipRunnable(this.owner));
        this.owner.loadFeeds();
    }
}
