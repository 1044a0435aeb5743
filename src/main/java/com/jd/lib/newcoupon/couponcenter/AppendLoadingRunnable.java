/*
 * Posted by FeedCallbackImpl.onLoadError when a page after the first fails; removes the adapter's
 * loading item.
 */
package com.jd.lib.newcoupon.couponcenter;

final class AppendLoadingRunnable implements Runnable {
    final FeedCallbackImpl owner;

    AppendLoadingRunnable(FeedCallbackImpl callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        this.owner.owner.adapter.removeLoading();
    }
}
