/*
 * Posted by the retry button before reloading; hides the network error layout, and does nothing
 * while that layout is still null.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.view.View;

final class HideErrorTipRunnable implements Runnable {
    final CouponFeedFragment owner;

    HideErrorTipRunnable(CouponFeedFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        if (null != this.owner.networkErrorLayout) {
            this.owner.networkErrorLayout.setVisibility(View.GONE);
        }

    }
}
