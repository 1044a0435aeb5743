/*
 * Runnable posted by PageSwitchListener that ends the pull-to-refresh state on its fragment's list
 * view, doing nothing when that view is null.
 */
package com.jd.lib.coupon.lib;

final class RefreshCompleteTask implements Runnable {
    final PageSwitchListener owner;

    RefreshCompleteTask(PageSwitchListener pageSwitchListener) {
        owner = pageSwitchListener;
    }

    @Override
    public final void run() {
        if (owner.owner.listView != null) {
            owner.owner.listView.onRefreshComplete();
        }
    }
}
