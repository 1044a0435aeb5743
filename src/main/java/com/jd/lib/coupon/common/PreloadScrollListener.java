/*
 * Auto-load scroll listener for NextPageLoader. A fling marks the loader as scrolling; on idle it
 * clears touching and scrolling, applies a notify deferred by refresh, and loads the next page if
 * the last row is visible.
 */
package com.jd.lib.coupon.common;

final class PreloadScrollListener extends NextPageLoader.AutoLoadScrollListener {

    final NextPageLoader loader;

    PreloadScrollListener(NextPageLoader item) {
        // item.super() binds the inner AutoLoadScrollListener to this loader instance.
        item.super();
        loader = item;
    }

    @Override
    public final void onReachEnd() {
        if (!loader.destroyed && !loader.isFinished()) {
            loader.loadNext();
        }
    }

    @Override
    public final void onFling() {
        loader.scrolling = true;
    }

    @Override
    public final void onIdle() {
        loader.touching = false;
        loader.scrolling = false;

        if (!loader.destroyed) {
            if (loader.pendingNotify) {
                loader.pendingNotify = false;
                if (loader.adapter != null)
                    loader.adapter.notifyDataSetChanged();
            }

            checkEnd();
        }
    }
}
