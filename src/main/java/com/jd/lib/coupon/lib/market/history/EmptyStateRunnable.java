/*
 * Runs when the history list ends up with no items at all: it shows the loader's empty view and
 * hides the list. It does nothing once the activity is gone or finishing.
 */
package com.jd.lib.coupon.lib.market.history;

import android.view.View;

final class EmptyStateRunnable implements Runnable {

    final HistoryPageLoader loader;

    EmptyStateRunnable(HistoryPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.activity == null || loader.activity.isFinishing()) {
            return;
        }
        if (loader.emptyView2 != null) {
            loader.emptyView2.setVisibility(View.VISIBLE);
        }
        if (loader.listView2 != null) {
            loader.listView2.setVisibility(View.GONE);
        }
    }

}
