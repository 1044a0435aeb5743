/*
 * Posted 500 ms after each showItems: while the loaded item count does not exceed the list's child
 * view count, it loads the next page.
 */
package com.jd.lib.coupon.common;

final class ShowCheckTask implements Runnable {
    final NextPageLoader loader;

    ShowCheckTask(NextPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (!loader.destroyed && loader.listView != null && loader.items != null && loader.items.size() <= loader.listView.getChildCount()) {
            loader.loadNext();
        }
    }
}
