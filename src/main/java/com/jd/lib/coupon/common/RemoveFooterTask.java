/*
 * Posted by NextPageLoader.onError: it removes the loading footer and sets footerPending, so
 * showItems re-adds the footer when it next creates the adapter.
 */
package com.jd.lib.coupon.common;

final class RemoveFooterTask implements Runnable {
    final NextPageLoader loader;

    RemoveFooterTask(NextPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (this.loader.adapter != null) {
            this.loader.adapter.removeFooterView(this.loader.footerView);
        }
        this.loader.footerPending = true;
    }
}
