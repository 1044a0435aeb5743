/*
 * Runnable that ends the pull-to-refresh state of the owning CouponListFragment's list, but only
 * while its activity exists, is not finishing, and the list view is present.
 */
package com.jd.lib.coupon.lib;

final class ActivityRefreshTask implements Runnable {
    final CouponListFragment owner;

    ActivityRefreshTask(CouponListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        if (owner.activity != null && !owner.activity.isFinishing() && owner.listView != null) {
            owner.listView.onRefreshComplete();
        }
    }
}
