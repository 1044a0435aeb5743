/*
 * Runnable that ends the refresh state of the fragment's list view, skipping the call if the view
 * is null at run time.
 */
package com.jd.lib.coupon.lib.integrate;

final class RefreshCompleteTask implements Runnable {
    final RefreshListener listener ;

    RefreshCompleteTask(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.fragment.listView != null) {
            listener.fragment.listView.onRefreshComplete();
        }
    }
}
