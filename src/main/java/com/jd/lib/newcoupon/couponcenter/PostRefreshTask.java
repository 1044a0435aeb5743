/*
 * Runs after a round coupon status update and asks the fragment's limited-grab helper to refresh.
 */
package com.jd.lib.newcoupon.couponcenter;

final class PostRefreshTask implements Runnable {
    final RoundCouponStatusUpdater owner;

    PostRefreshTask(RoundCouponStatusUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.limitGrabHelper.refresh();
    }
}
