/*
 * Posted by FeedCallbackImpl.onNextPage before a following page loads; shows the adapter's loading
 * item.
 */
package com.jd.lib.newcoupon.couponcenter;

final class ClearAdapterRunnable implements Runnable {
    final FeedCallbackImpl owner;

    ClearAdapterRunnable(FeedCallbackImpl callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        this.owner.owner.adapter.showLoading();
    }
}
