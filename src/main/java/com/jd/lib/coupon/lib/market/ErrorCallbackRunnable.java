/*
 * MarketRequestListener posts this after a failed request; it tells the listener's callback, if
 * one is set, that loading is complete.
 */
package com.jd.lib.coupon.lib.market;

final class ErrorCallbackRunnable implements Runnable {
    final MarketRequestListener parent;

    ErrorCallbackRunnable(MarketRequestListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (this.parent.callback != null) {
            this.parent.callback.onLoadComplete();
        }
    }
}
